/*
 * OkHttp interceptor whose Level decides how much of each call goes to the Logger. NONE passes the
 * request straight on, and BASIC logs the request line and the response code. HEADERS also logs
 * the request headers, and BODY logs those plus the response body.
 */
package com.seltavio.xueweiyi.base.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and, at BODY, the response code and body through the Logger.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    /**
     * Starts at NONE, so nothing is logged until setLevel is called.
     */
    private Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        if (level == Level.HEADERS || level == Level.BODY) {
            logger.log(request.headers().toString());
        }
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + request.url());
        // At most 1024 * 1024 = 1,048,576 bytes are copied; a longer body is logged cut off at
        // that size.
        if (level == Level.BODY) {
            // peekBody leaves the body unread for the converter.
            logger.log(response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
