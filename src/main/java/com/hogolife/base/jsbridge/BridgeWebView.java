package com.hogolife.base.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that talks to the page's WebViewJavascriptBridge (assets/WebViewJavascriptBridge.js).
 * Page to native: the page navigates to {@link #QUEUE_MESSAGE} + encodeURIComponent(JSON array of
 * messages), caught by {@link BridgeWebViewClient}. Native to page: loadUrl of
 * javascript:WebViewJavascriptBridge._handleMessageFromNative('JSON message'). A message has the
 * fields handlerName, data, callbackId (a call) or responseId, responseData (an answer).
 */
public class BridgeWebView extends WebView {

    public static final String SCHEME = "yy://";
    public static final String QUEUE_MESSAGE = SCHEME + "__QUEUE_MESSAGE__/";
    static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    private static final CallBackFunction NO_ANSWER = data -> { };

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    // Messages sent before the first page has the bridge script; sent after its injection.
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName with data; callback gets the page's answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatch(message);
        }
    }

    /** Sends the messages queued before the page was ready; called once the script is injected. */
    void flushStartupMessages() {
        if (startupMessages == null) return;
        List<JSONObject> messages = startupMessages;
        startupMessages = null;
        for (JSONObject message : messages) dispatch(message);
    }

    /** Takes the page's JSON array of messages: answers to native calls and calls of handlers. */
    void handleMessages(String json) throws JSONException {
        JSONArray messages = new JSONArray(json);
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            String responseId = field(message, "responseId");
            if (responseId != null) {
                CallBackFunction callback = callbacks.remove(responseId);
                if (callback != null) callback.onCallBack(field(message, "responseData"));
                continue;
            }
            String callbackId = field(message, "callbackId");
            CallBackFunction answer = callbackId == null ? NO_ANSWER : data -> respond(callbackId, data);
            BridgeHandler handler = handlers.get(field(message, "handlerName"));
            if (handler != null) {
                handler.handle(field(message, "data"), answer);
            } else {
                // No such handler: answered empty, so the page's callback still runs.
                answer.onCallBack("");
            }
        }
    }

    private void respond(String callbackId, String data) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            response.put("responseData", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dispatch(response);
    }

    private void dispatch(JSONObject message) {
        // Inside the JS single-quoted string: backslashes doubled, quotes escaped, percent signs as \u0025.
        String escaped = message.toString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025");
        String js = String.format(TO_PAGE, escaped);
        // Handlers may answer from another thread; the WebView is used on the main thread only.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            post(() -> loadUrl(js));
        }
    }

    private static String field(JSONObject message, String name) {
        return message.isNull(name) ? null : message.optString(name);
    }
}
