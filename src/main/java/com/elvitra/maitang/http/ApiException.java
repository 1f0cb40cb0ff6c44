/*
 * Checked exception that carries a numeric error code and a display message next to its cause.
 */
package com.elvitra.maitang.http;

public class ApiException extends Exception {
    public int code;
    /**
     * Set separately from the Exception message; getMessage() still comes from the wrapped cause.
     */
    public String message;

    public ApiException(Throwable e, int code) {
        super(e);
        this.code = code;
    }
}
