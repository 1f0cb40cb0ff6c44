package com.elvitra.maitang.module.webview

import com.hogolife.base.jsbridge.BridgeWebView

/**
 * MyWebView's default client: the bridge's messages plus the WeChat-pay redirect, tel: and payment
 * links of WechatRedirectWebClient.
 */
open class CustomClient(webView: BridgeWebView) : WechatRedirectWebClient(webView)
