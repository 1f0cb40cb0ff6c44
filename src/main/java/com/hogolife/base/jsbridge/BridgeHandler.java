package com.hogolife.base.jsbridge;

/** Handles a call the page makes by name; answers it through function. */
public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
