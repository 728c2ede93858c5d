/*
 * Builds one Retrofit instance, held by a lazily loaded holder class, and turns API interfaces
 * into proxies through create. Its OkHttp client has 60-second timeouts, a body-level logging
 * interceptor, RxJava 2 call adapters and a scalars converter. The private constructor assembles
 * the base URL once, from the host constant plus the device MAC address and model as query
 * parameters. Those device values are therefore fixed for the process. RetrofitService uses this
 * manager for the teacher-system service whose responses are plain strings.
 */
package com.seltavio.xueweiyi.base.net.retrofit;

import com.blankj.utilcode.util.DeviceUtils;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.base.net.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit管理类 处理返回值是字符串的
 *
 */
public class RetrofitStrManager {
    /**
     * Applied to connect and write; reads use DEFAULT_READ_TIME_OUT, which is also 60 seconds.
     */
    private static final int DEFAULT_TIME_OUT = 60;//超时时间 s
    private static final int DEFAULT_READ_TIME_OUT = 60;

    public static RetrofitStrManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String urlName = "";

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    /**
     * The JVM initialises this holder, and so runs the constructor, only once, on the first
     * getInstance call, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final RetrofitStrManager INSTANCE = new RetrofitStrManager();
    }

    private Retrofit mRetrofit;

    private RetrofitStrManager() {
        //定制OkHttp
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        //设置超时
        httpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        //log
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
            }
        }) {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return super.intercept(chain);
            }
        };
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(loggingInterceptor);
        mRetrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 支持RxJava 2.0版本
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(ConstantValue.HOST_URL + "?device[mac]=" + DeviceUtils.getMacAddress() + "&device[type]=Android&device[model]=" + DeviceUtils.getModel() + "/")//baseUrl可以随意传，apiList中的url传url全路径可覆盖baseurl
                .build();
    }

    // 获取Api实例
    public <T> T create(final Class<T> interfaceClass) {
        return mRetrofit.create(interfaceClass);
    }
}
