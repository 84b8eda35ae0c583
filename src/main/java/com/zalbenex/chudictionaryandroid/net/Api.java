/*
 * Builds and caches the two Retrofit-backed DyService instances the app talks through.
 * getDyService targets one of two main base URLs picked by the stored "service" setting, and
 * getDyServices targets the update host. A non-empty SERVER_HOST preference replaces either one
 * with that host on the matching port. Each instance is created once under a lock on Api.class and
 * then reused.
 */
package com.zalbenex.chudictionaryandroid.net;

import cn.droidlover.xdroidmvp.net.XApi;

import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

public class Api {
    public final static String API_BASE_URL1 = "http://203.0.113.10:30200/";
public final static String API_BASE_URL2 = "https://dict-api.example:40000/";

    /**
     * A bare host with no scheme or port, so it is not usable where Retrofit expects a base URL.
     */
    public final static String API_CHAT_URL = "203.0.113.10";

    private static DyService dyService;
    private static DyService dyServices;
    public final static String API_UPDATE_URL = "http://203.0.113.10:18090/";

    public static DyService getDyService() {
        String SERVICE_URL;
        // the "service" preference picks the base url; only read before the first instance is built
        if (SharePreferceUtils.getInt("service",0)==0){
            SERVICE_URL=API_BASE_URL2;
        }else {
            SERVICE_URL=API_BASE_URL1;
        }
        // SERVER_HOST set: the API of that machine instead, whichever service is chosen
        if (!SharePreferceUtils.getString("SERVER_HOST").isEmpty()) SERVICE_URL = "http://" + SharePreferceUtils.getString("SERVER_HOST") + ":30200/";
        if (dyService == null) {
            synchronized (Api.class) {
                if (dyService == null) {
                    dyService = XApi.getInstance()
                            .getRetrofit(SERVICE_URL, true)
                            .create(DyService.class);
                }
            }
        }
        return dyService;
    }

   /**
    * The host is fixed when this instance is first built. Later SERVER_HOST changes have no
    * effect, because this class never clears the static field.
    */
   public static DyService getDyServices() {
        if (dyServices == null) {
            synchronized (Api.class) {
                if (dyServices == null) {
                    dyServices = XApi.getInstance()
                            .getRetrofit(SharePreferceUtils.getString("SERVER_HOST").isEmpty() ? API_UPDATE_URL : "http://" + SharePreferceUtils.getString("SERVER_HOST") + ":18090/", true)
                            .create(DyService.class);
                }
            }
        }
        return dyServices;
    }

}
