// Stand-in for XPopup: core.PopupInfo, the options XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasStatusBarShadow = false;
    /** Touches outside the popup also reach the screen below. */
    public boolean isClickThrough = false;
    /** Height in px given to the popup's layout; 0 keeps the layout's own. */
    public int popupHeight = 0;
    public XPopupCallback xPopupCallback;
    /** Anchor of an attached (bubble) popup. */
    public View atView;
    public PopupPosition popupPosition;
    public int offsetY = 0;
}
