package com.syvara.core.app.net.base;

/**
 * The envelope of every answer of the app's server.
 */
public class BaseResponse<T> {
    private int     code;
    private boolean success;
    private String  message;
    private T       data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
