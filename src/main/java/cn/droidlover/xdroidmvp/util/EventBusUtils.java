package cn.droidlover.xdroidmvp.util;

import org.greenrobot.eventbus.EventBus;

import cn.droidlover.xdroidmvp.bean.EventBusModel;

/**
 * The app's events go through the default EventBus.
 */
public class EventBusUtils {

    public static void sendEvent(EventBusModel event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
