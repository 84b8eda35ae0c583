package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.listener.ChineseInputFilter;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Nickname popup. Confirm hands the trimmed new name to the SimpleListener as onClick(String)
 * and closes; an empty name only shows a toast.
 */
public class CenterNamePopupView extends CenterPopupView {
    private EditText edName;
    private String name;
    private SimpleListener simpleListener;

    public CenterNamePopupView(@NonNull Context context) {
        super(context);
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    /**
     * Prefills the field. Callers call it right after show(), which may come before or after
     * onCreate, so the name is kept and applied there too.
     */
    public void updateName(String name) {
        this.name = name;
        if (edName != null) {
            edName.setText(name);
            edName.setSelection(edName.getText().length());
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        edName = findViewById(R.id.ed_name);
        // 24 units, a Chinese character counting as two.
        edName.setFilters(new InputFilter[]{new ChineseInputFilter(24)});
        updateName(name);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = edName.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showMessage(getContext(), getContext().getString(R.string.registered_empty));
                    return;
                }
                if (simpleListener != null) {
                    simpleListener.onClick(newName);
                }
                dismiss();
            }
        });
    }
}
