package cn.droidlover.xdroidmvp.mvp;

/**
 * A presenter as the base activity and fragment see it: it is handed its view once, when created.
 */
public interface IPresent<V> {
    void attachV(V view);
}
