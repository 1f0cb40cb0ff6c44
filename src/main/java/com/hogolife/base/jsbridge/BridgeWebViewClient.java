/*
 * Sits between the WebView and BridgeWebView. It swallows URL loads that start with the bridge
 * scheme, and decodes queue-message URLs into JSON arrays that BridgeWebView handles. After each
 * finished page it runs the bridge script through a javascript: URL and then flushes the startup
 * queue, so native calls made earlier reach a page that can take them.
 */
package com.hogolife.base.jsbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Catches the bridge's yy:// URLs and hands their messages to the BridgeWebView; injects the
 * page-side script (assets/WebViewJavascriptBridge.js) when a page has finished loading.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * The asset is read again on every finished page, including reloads.
     */
    private static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    protected BridgeWebView getWebView() {
        return webView;
    }

    /** True when url is the bridge's (its messages are then handled), false for any other URL. */
    public boolean overrideUrlLoading(String url) {
        return handleBridgeUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleBridgeUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request is not overridden, so the WebView loads it normally.
        return request != null && handleBridgeUrl(request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script goes first because the flushed messages call WebViewJavascriptBridge
        // functions that the script defines.
        webView.loadUrl("javascript:" + readBridgeScript());
        webView.flushStartupMessages();
    }

    private boolean handleBridgeUrl(String url) {
        // Returning false leaves every non-bridge URL to the WebView.
        if (url == null || !url.startsWith(BridgeWebView.SCHEME)) return false;
        if (url.startsWith(BridgeWebView.QUEUE_MESSAGE)) {
            try {
                String json = URLDecoder.decode(url.substring(BridgeWebView.QUEUE_MESSAGE.length()), "UTF-8");
                webView.handleMessages(json);
            } catch (JSONException | UnsupportedEncodingException e) {
                // A malformed payload is only logged and dropped, and the URL is still consumed.
                e.printStackTrace();
            }
        }
        return true;
    }

    private String readBridgeScript() {
        try (InputStream in = webView.getContext().getAssets().open(BRIDGE_SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
