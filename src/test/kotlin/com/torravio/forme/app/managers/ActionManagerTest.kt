/*
 * Checks which listener method the home and web action managers call for each link. A dynamic
 * proxy stands in for the listener interface and records each call as its name and arguments in
 * calls. check clears that list before each link and asserts that the link produced exactly the
 * expected call. The web manager's manage returns false for a link it has no action for.
 */
package com.torravio.forme.app.managers

import android.app.Application
import com.torravio.forme.app.managers.actionmanager.ActionManagerFactory
import com.torravio.forme.presentation.model.WebParams
import com.torravio.forme.presentation.model.YouTubeParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The action each link runs: the first action of the manager's list that takes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionManagerTest {

    /**
     * Shared by the proxy and check. JUnit makes a new instance for each test, so each test starts
     * with its own list.
     */
    private val calls = mutableListOf<String>()

    /** A listener that notes each call as "method(args)". */
    private inline fun <reified T> listener(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls += method.name + args.orEmpty().joinToString(",", "(", ")") {
            // Parameter objects are reduced to one field each so the expected strings stay short.
            // Anything else prints with toString, so a null argument shows as openBubbles(null)
            // and an empty string as the blank after the comma in openGlups(music,).
            when (it) {
                is WebParams -> it.url.toString()
                is YouTubeParams -> it.code.toString()
                else -> "$it"
            }
        }
        // A proxy that returns null for a primitive boolean method throws when the value is
        // unboxed, so such methods get false. Every other method gets null.
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as T

    /**
     * Each pair maps a link to its expected call. The link is the assertion message, so a failure
     * names the link.
     */
    private fun check(manage: (String) -> Unit, vararg linksAndCalls: Pair<String, String>) {
        for ((link, call) in linksAndCalls) {
            calls.clear()
            manage(link)
            // The recorded list must equal a one-element list, so a link that triggers two
            // listener methods, or none, fails.
            assertEquals(link, listOf(call), calls)
        }
    }

    @Test
    fun theHomeManagerRunsTheActionOfEachLink() {
        val manager = ActionManagerFactory().homeActionManager(listener(), "DEVICE")
        check({ manager.manage(it) },
            "forme://profile" to "openSettings(false)",
            "forme://profile/edit" to "openSettings(true)",
            "forme://bubbles" to "openBubbles(null)",
            "forme://bubbles/category/c1" to "openBubblesCategory(c1)",
            "forme://bubbles/detail/7/2" to "openRewardDetails(7,2)",
            "forme://bubbles/exchange" to "openPincode()",
            "forme://glups/video/v1" to "openVideoGlups(v1)",
            "forme://glups/music" to "openGlups(music,)",
            "forme://glups" to "openGlups(glup,)",
            "forme://youtube/M7lc1UVf-VE" to "openYouTube(M7lc1UVf-VE)",
            "forme://microsite/m1" to "openMicrosite(m1)",
            "forme://webNew/http://web.example/news?deviceToken=redder_token" to "openWebActivity(http://web.example/news?deviceToken=DEVICE)",
            "https://web.example/page" to "openWebActivity(https://web.example/page)",
            "forme://notifications" to "openNotifications(null)",
            "forme://cokefm" to "openCokeFm()",
            "forme://poll/p1" to "openPoll(p1)",
            "forme://networks" to "openSocialNetworks()",
            "forme://forme/home" to "openHome()")
    }

    @Test
    fun theWebManagerRunsTheActionOfEachLinkAndLeavesOthersToThePage() {
        val manager = ActionManagerFactory().webActionManager(listener(), "DEVICE")
        check({ manager.manage(it) },
            "mailto:hola@forme.example" to "openEmail(hola@forme.example)",
            "tel:5551234" to "openDial(tel:5551234)",
            "whatsapp://send?text=hola" to "openView(whatsapp://send?text=hola)",
            "forme://social?type=web&url=https%3A%2F%2Fweb.example%2Fredes" to "openWebActivity(https://web.example/redes)",
            "forme://social?url=https%3A%2F%2Fweb.example%2Fvideos" to "openWebActivity(https://web.example/videos)",
            "forme://webNew/https://web.example/news" to "openWebActivity(https://web.example/news)",
            "forme://youtube/M7lc1UVf-VE" to "openYouTube(M7lc1UVf-VE)",
            "https://web.example/page" to "openView(https://web.example/page)")
        // A link with no web action returns false so the page handles it itself.
        assertFalse(manager.manage("forme://bubbles"))
    }
}
