package cn.droidlover.xdroidmvp.contrarywind.listener;

/**
 * Told the index a WheelPinyinView came to rest on after the user moved it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
