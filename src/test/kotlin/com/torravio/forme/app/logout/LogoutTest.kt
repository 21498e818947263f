/*
 * Checks logout from the side menu. The test plants a session cookie and profile push tags as a
 * login would, then confirms the exit dialog. It then checks that the app called the server's
 * logout, left no cookies, reset the push tags, finished home and went through the splash screen
 * to the entry screen.
 */
package com.torravio.forme.app.logout

import android.webkit.CookieManager
import android.widget.TextView
import com.pushwoosh.Pushwoosh
import com.pushwoosh.exception.PushwooshException
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.pushwoosh.tags.TagsBundle
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.dialogs.ConfirmDialog
import com.torravio.forme.app.main.MainActivity
import com.torravio.forme.app.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Log out from the menu, from the launcher with a logged-in user. */
@RunWith(AppTestRunner::class)
class LogoutTest {

    @Test
    fun exitConfirmedLogsOutClearsCookiesAndPushTagsAndRoutesFromTheSplash() {
        val home = AppTest.home()
        // The session cookie the app's web pages carry.
        CookieManager.getInstance().setCookie(AppTest.server.url(), AppTest.preferences.getSessionCookie())
        // The profile tags a login sent.
        Pushwoosh.getInstance().sendTags(TagsBundle.Builder().putInt("Age", 31).putString("State", "LIM").build(),
            object : Callback<Void, PushwooshException> { override fun process(result: Result<Void, PushwooshException>) {} })

        // The cookie and the tags are set before the logout, so the checks below show that the
        // logout itself removed them.
        AppTest.tapMenu(home, "Cerrar sesión")
        // The confirm dialog is a fragment tagged "dialog", so the test waits until that tag holds
        // a ConfirmDialog before tapping accept.
        AppTest.waitUntil { home.supportFragmentManager.findFragmentByTag("dialog") is ConfirmDialog }
        (home.supportFragmentManager.findFragmentByTag("dialog") as ConfirmDialog).requireView()
            .findViewById<TextView>(R.id.acceptDialog).performClick()

        // The cast fails if the logout leads anywhere but the splash screen.
        val splash = AppTest.next(home) as SplashActivity
        assertTrue(home.isFinishing)
        assertNotNull(AppTest.server.received("/user/logout"))
        assertFalse(CookieManager.getInstance().hasCookies())
        val tags = AppTest.pushTags()
        // The two flags must be present and set to false, while the profile tags Age and State
        // must be removed entirely.
        assertEquals(listOf(false, false), listOf(tags["IsRegistered"], tags["Push Alerts Enabled"]))
        assertFalse(tags.containsKey("Age") || tags.containsKey("State"))
        // The splash screen must then route to the entry screen.
        assertEquals(MainActivity::class.java.name, AppTest.nextIntent(splash).component?.className)
    }
}
