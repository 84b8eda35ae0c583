package cn.droidlover.xdroidmvp.net;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Subscriber of an API call: every reply the server sent goes to onNext (whatever its code), any
 * failure to get one goes to onFail as a NetError.
 */
public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    protected abstract void onFail(NetError error);

    @Override
    public void onError(Throwable e) {
        onFail(e instanceof NetError ? (NetError) e : new NetError(e));
    }

    @Override
    public void onComplete() {
    }
}
