/*
 * Clears every WebView cookie, using the API that the running platform level supports, and only
 * then calls PushwooshManager.logout with the notification flag.
 */
package com.torravio.forme.app.managers.logout

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import com.torravio.forme.app.managers.pushwoosh.PushwooshManager

class LogoutManager {

    @SuppressWarnings("deprecation")
    fun logout(context: Context,
                    isCheckNotificationsEnabled: Boolean,
                    pushwooshManager: PushwooshManager
                   ){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Removal runs asynchronously with no callback, and flush writes the cleared store to
            // disk.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            // Before API 22, removal is wrapped in CookieSyncManager start and stop, then forced
            // to sync.
            val cookieSyncManager = CookieSyncManager.createInstance(context)
            cookieSyncManager.startSync()
            val instance = CookieManager.getInstance()
            instance.removeAllCookie()
            instance.removeSessionCookie()
            cookieSyncManager.stopSync()
            cookieSyncManager.sync()
        }

        pushwooshManager.logout(isCheckNotificationsEnabled)
    }
}
