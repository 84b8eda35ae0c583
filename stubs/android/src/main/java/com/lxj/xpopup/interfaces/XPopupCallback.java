// Stand-in for XPopup: interfaces.XPopupCallback (life-cycle callbacks of a shown popup).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    /** Once, after the popup's own onCreate. */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    /** Back was pressed while the popup has focus; true means handled (the popup stays). */
    boolean onBackPressed(BasePopupView popupView);

    /** Never called by this stand-in (no keyboard tracking). */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    /** Never called by this stand-in (popups are not draggable). */
    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);
}
