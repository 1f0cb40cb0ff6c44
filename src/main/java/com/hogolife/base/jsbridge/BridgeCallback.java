package com.hogolife.base.jsbridge;

/** Receives the page's answer to BridgeWebView.callHandler as handle(data). */
public interface BridgeCallback extends CallBackFunction {
    void handle(String data);

    @Override
    default void onCallBack(String data) {
        handle(data);
    }
}
