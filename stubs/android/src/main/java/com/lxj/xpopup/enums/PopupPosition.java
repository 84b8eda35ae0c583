// Stand-in for XPopup: enums.PopupPosition (where an attached popup goes relative to its anchor view).
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
