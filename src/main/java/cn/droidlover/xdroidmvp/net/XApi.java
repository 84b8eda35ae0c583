package cn.droidlover.xdroidmvp.net;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.droidlover.xdroidmvp.bean.BaseModel;
import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.util.EventBusUtils;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit instances (one per base URL) and the transformers every API call is composed with.
 */
public class XApi {
    private static XApi instance;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized XApi getInstance() {
        if (instance == null) {
            instance = new XApi();
        }
        return instance;
    }

    /** useRx adds the RxJava2 call adapter, for services returning Flowable. */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        String key = useRx + "|" + baseUrl;
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofits.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * Passes every reply on unchanged: the screens read the business code themselves (200, 0,
     * 460, 462, 500 ...). Transport and parse failures become a NetError. A 401 (the token is no
     * longer valid) also posts LOGIN_POP with the server's message, for XActivity's logout popup.
     */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.doOnNext(m -> {
            if (m instanceof BaseModel && ((BaseModel<?>) m).code == 401) {
                EventBusModel pop = new EventBusModel();
                pop.setTag("LOGIN_POP");
                pop.setMsg(((BaseModel<?>) m).msg);
                EventBusUtils.sendEvent(pop);
            }
        }).onErrorResumeNext(
                (Function<Throwable, Flowable<T>>) e -> Flowable.error(e instanceof NetError ? e : new NetError(e)));
    }

    /** Request on an IO thread, reply on the main thread. */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** As getScheduler(), and the call is dropped when the activity or fragment v is destroyed. */
    public static <T> FlowableTransformer<T, T> getScheduler(LifecycleProvider<?> v) {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(v.<T>bindToLifecycle());
    }
}
