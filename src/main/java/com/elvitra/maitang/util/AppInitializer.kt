package com.elvitra.maitang.util

import android.webkit.CookieManager

/**
 * What the app sets up for a signed-in user outside UserPrefs.
 */
object AppInitializer {

    /**
     * Drops the web pages' login cookies (the shop signs in with the user's ticket), so the pages
     * sign in again after the next login.
     */
    fun reset() {
        CookieManager.getInstance().removeAllCookies(null)
    }
}
