/*
 * Holds one Retrofit for the whole process, built on an OkHttp client with 60-second connect,
 * write and read timeouts and a body-level logging interceptor. create() turns an API interface
 * into an implementation whose calls return RxJava 2 types, and Gson parses the JSON replies into
 * objects. The instance is built on the first getInstance call, and every API made through create
 * shares its client and base URL.
 */
package com.seltavio.xueweiyi.base.net.retrofit;

import com.blankj.utilcode.util.DeviceUtils;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.base.net.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit管理类 返回值由Gson解析成对象
 */
public class RetrofitManager {
    private static final int DEFAULT_TIME_OUT = 60;//超时时间 s
    private static final int DEFAULT_READ_TIME_OUT = 60;

    public static RetrofitManager getInstance() {
        // The nested holder class is initialised only on first access, and the JVM runs that
        // initialisation once, so concurrent first calls get the same instance.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    private Retrofit mRetrofit;

    private RetrofitManager() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
            }
        });
        // At BODY the interceptor also reads up to 1 MiB of every reply through peekBody.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // Same base URL form as RetrofitStrManager.
        mRetrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ConstantValue.HOST_URL + "?device[mac]=" + DeviceUtils.getMacAddress() + "&device[type]=Android&device[model]=" + DeviceUtils.getModel() + "/")
                .build();
    }

    // 获取Api实例
    public <T> T create(final Class<T> interfaceClass) {
        // Each call builds a new proxy, and every proxy shares this manager's client, converter
        // and call adapter.
        return mRetrofit.create(interfaceClass);
    }
}
