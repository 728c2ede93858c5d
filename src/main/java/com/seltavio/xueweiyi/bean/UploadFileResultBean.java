/*
 * Top-level Gson model of an upload reply, carrying the uploaded file's url next to the error code
 * and the message.
 */
package com.seltavio.xueweiyi.bean;

/**
 * Upload reply, not wrapped in BaseBean: {"error","message","url"}.
 */
public class UploadFileResultBean {
    private int error;
    private String message;
    private String url;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
