// Stand-in for XPopup: core.CenterPopupView, a popup centred on the screen. It also carries the app's
// OnViewClickedListener (confirm / dismiss reported by the popup's own buttons).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public interface OnViewClickedListener {
        void onConfirm(BasePopupView popupView, View view);

        void onDismiss();
    }

    /** Read by subclasses when their buttons are clicked; null until set. */
    protected OnViewClickedListener listener;

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    public void setOnViewClickedListener(OnViewClickedListener listener) {
        this.listener = listener;
    }

    /** Width given to a layout whose root asks for match_parent: 80% of the screen. */
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    @Override
    protected LayoutParams getContentLayoutParams(View impl) {
        boolean fill = impl != null && impl.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
        return new LayoutParams(fill ? getMaxWidth() : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
