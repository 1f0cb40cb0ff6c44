package com.hogolife.base.jsbridge;

/** Receives the answer to a call (or, for a page call, sends it back to the page). */
public interface CallBackFunction {
    void onCallBack(String data);
}
