/*
 * Generic Gson target for server replies that carry their payload in data, next to the error code
 * and the message.
 */
package com.seltavio.xueweiyi.base;

/**
 * Reply envelope {"error":int,"message":String,"data":T}. Error 0 means success.
 */
public class BaseBean<T> {
    private int error;
    private String message;
    private T data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
