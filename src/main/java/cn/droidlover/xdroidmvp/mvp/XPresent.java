package cn.droidlover.xdroidmvp.mvp;

/**
 * Base presenter. V is the activity or fragment the presenter reports to through getV().
 */
public class XPresent<V> implements IPresent<V> {
    private V v;

    @Override
    public void attachV(V view) {
        v = view;
    }

    // The view is kept after the screen is destroyed, so a reply that arrives late (a request not
    // bound to the lifecycle) reaches a finished screen instead of a null.
    public V getV() {
        return v;
    }
}
