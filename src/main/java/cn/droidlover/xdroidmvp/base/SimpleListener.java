package cn.droidlover.xdroidmvp.base;

/**
 * Callback of dialogs and adapters. Every method does nothing until overridden, so a listener
 * overrides just the ones its source calls.
 */
public abstract class SimpleListener<T> {

    public void onClick() {
    }

    public void onClick(T t) {
    }

    /**
     * A position. Forwards to onClick(T), so listeners that only override that one (with T =
     * Integer or Object) still receive it.
     */
    @SuppressWarnings("unchecked")
    public void onClick(int position) {
        onClick((T) Integer.valueOf(position));
    }

    public void onClick(String s) {
    }

    public void onClick(String s1, String s2, String s3) {
    }
}
