package cn.droidlover.xdroidmvp.net;

/**
 * A request that brought no usable reply: no connection, a timeout, an HTTP error status or a
 * body that could not be parsed. The original failure is the cause.
 */
public class NetError extends Exception {
    public NetError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
