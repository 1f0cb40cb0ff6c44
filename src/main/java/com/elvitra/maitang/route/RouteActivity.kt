/*
 * Routes a link into the app: onCreate reads the appUrl query parameter from the launching URI and
 * passes it, or the empty fallback, to AppNavigator.handleUrl. It then finishes at once so this
 * activity leaves no screen behind.
 */
package com.elvitra.maitang.route

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults

/**
 * 通过链接打开应用时的路由页，按 appUrl 参数跳转
 */
class RouteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val uri = intent.data
        val scheme = uri!!.scheme
        val host = uri.host
        val port = uri.port
        val path = uri.path
        val appUrl = uri.getQueryParameter("appUrl")
        AppNavigator.handleUrl(NullSafeDefaults.orEmptyString(appUrl))
        finish()
    }

}
