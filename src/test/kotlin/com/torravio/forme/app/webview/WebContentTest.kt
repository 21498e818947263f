/*
 * Checks that web pages load with the session cookie and the app's headers. assertLoaded waits for
 * the web view's last loaded URL, then reads the headers sent with that load and the cookie
 * CookieManager holds for the URL. One test hands Home an action with a link, which opens
 * WebActivity; the page's own mailto link, passed to the web view client, then starts a send
 * intent to that address. The other test taps four menu entries for Panama and checks that each
 * page loads inside Home with the PA country header.
 */
package com.torravio.forme.app.webview

import android.content.Intent
import android.webkit.CookieManager
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.base.views.CookieWebView
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Web content loads with the session cookie and the app's headers; its links run app actions. */
@RunWith(AppTestRunner::class)
class WebContentTest {

    /** Waits until [web] has loaded [url], then checks it went with the session cookie and headers. */
    private fun assertLoaded(web: () -> CookieWebView?, url: String, country: String) {
        // The web view is looked up again on each poll through the lambda, because it may not
        // exist yet, or may change when another entry is tapped.
        AppTest.waitUntil { web()?.let { shadowOf(it).lastLoadedUrl } == url }
        val headers = shadowOf(web()).lastAdditionalHttpHeaders
        assertEquals(country, headers["X-app-country"])
        assertEquals("ANDROID_105", headers["X-app-version"])
        // The cookie stored for the loaded URL must equal the saved session cookie.
        assertEquals(AppTest.preferences.getSessionCookie(), CookieManager.getInstance().getCookie(url))
    }

    @Test
    fun aWebLinkOpensWebActivityAndALinkOfThePageRunsItsAction() {
        val home = AppTest.home()
        val url = AppTest.server.url() + "/web/verano"
        home.manage(HistoryData(actions = Action(listOf(ActionData(link = url)))))
        val activity = AppTest.next(home) as WebActivity
        val web = { activity.findViewById<CookieWebView>(R.id.DetailActivitiyWebView) }
        assertLoaded(web, url, "PE")

        // The page's mail link, as the WebView hands it to its client when tapped.
        val link = Regex("href=\"(mailto:[^\"]+)\"").find(URL(url).readText())!!.groupValues[1]
        // A true result means the client handled the link itself instead of letting the web view
        // load it.
        assertTrue(shadowOf(web()).webViewClient.shouldOverrideUrlLoading(web(), link))
        val mail = AppTest.nextIntent(activity)
        assertEquals(Intent.ACTION_SEND, mail.action)
        // EXTRA_EMAIL carries the address without its mailto: prefix.
        assertArrayEquals(arrayOf(link.removePrefix("mailto:")), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun theLiveSocialSharingAndLegalTermsEntriesLoadTheirPagesInHome() {
        val home: HomeActivity = AppTest.home("PA")
        // Finds a web view by id inside whichever fragment is currently in content_frame.
        val web = { id: Int -> home.supportFragmentManager.findFragmentById(R.id.content_frame)?.view?.findViewById<CookieWebView>(id) }
        for ((entry, page) in listOf(home.getString(R.string.menu_live) to "https://media.example/player/player_pa/",
                "Redes" to AppTest.server.url() + "/web/redes",
                "Comparte" to AppTest.server.url() + "/web/comparte",
                home.getString(R.string.menu_legal_terms) to AppTest.server.url() + "/web/terms")) {
            AppTest.tapMenu(home, entry)
            // An entry can show either web view id, so both are tried. The live entry's page is on
            // an outside host, and the others are on the server.
            assertLoaded({ web(R.id.DetailActivitiyWebView) ?: web(R.id.cookieWebView) }, page, "PA")
        }
    }
}
