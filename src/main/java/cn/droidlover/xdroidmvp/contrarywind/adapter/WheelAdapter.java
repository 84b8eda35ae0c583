package cn.droidlover.xdroidmvp.contrarywind.adapter;

/**
 * Items of a WheelPinyinView. Each item is shown as its String.valueOf.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);
}
