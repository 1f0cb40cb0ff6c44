package com.quavivio.changehost

import android.content.Context
import android.content.SharedPreferences

/**
 * The server and H5 hosts chosen on ChangeHostActivity, kept in their own preferences file. The app
 * calls init at start and applies the saved hosts; the callback runs after each save.
 */
object HostConfig {
    private lateinit var prefs: SharedPreferences
    private var callback: (() -> Unit)? = null

    fun init(context: Context, onHostChanged: (() -> Unit)?) {
        prefs = context.getSharedPreferences("change_host", Context.MODE_PRIVATE)
        callback = onHostChanged
    }

    fun baseUrl(): String = prefs.getString("base_url", "").orEmpty()

    fun h5Url(): String = prefs.getString("h5_url", "").orEmpty()

    fun save(baseUrl: String, h5Url: String) {
        prefs.edit().putString("base_url", baseUrl).putString("h5_url", h5Url).commit()
    }

    fun hostChangedCallback(): (() -> Unit)? = callback

    fun lastErrorInfo(): String? = prefs.getString("error_info", null)

    fun saveErrorInfo(info: String) {
        prefs.edit().putString("error_info", info).commit()
    }

    fun clearErrorInfo() {
        prefs.edit().remove("error_info").apply()
    }
}
