/* Page side of com.hogolife.base.jsbridge, injected by BridgeWebViewClient.onPageFinished. Messages to native go as yy://__QUEUE_MESSAGE__/ + encodeURIComponent(JSON array). No line comments: the script is loaded as a javascript: URL. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var queue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function flush() {
        var messages = JSON.stringify(queue);
        queue = [];
        frame.src = 'yy://__QUEUE_MESSAGE__/' + encodeURIComponent(messages);
    }

    function send(message) {
        queue.push(message);
        if (queue.length === 1) {
            setTimeout(flush, 0);
        }
    }

    function callHandler(handlerName, data, callback) {
        var message = { handlerName: handlerName, data: data };
        if (callback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function _handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }
        var callbackId = message.callbackId;
        var answer = function (responseData) {
            if (callbackId) {
                send({ responseId: callbackId, responseData: responseData });
            }
        };
        var handler = handlers[message.handlerName];
        if (handler) {
            handler(message.data, answer);
        } else {
            answer('');
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(readyEvent);
})();
