package cn.droidlover.xdroidmvp.contrarywind.adapter;

import java.util.List;

/**
 * Wheel adapter over a list. The list is read on every call, not copied.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final List<? extends T> items;

    public ArrayWheelAdapter(List<? extends T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }
}
