/*
 * Tests of the glups list and the video player against the stub server: paging, likes, search, tap
 * counting, the pincode that unlocks a blocked glup, and the bubbles earned by watching, sharing
 * or streaming. glups opens a menu entry and waits for a new GlupsFragment's list. play opens the
 * first video and drives the YouTube player through its JavaScript bridge. loyalty reads the last
 * body posted to /bubbles/add. Timed rewards are reached by moving the main looper's clock forward
 * instead of waiting in real time.
 */
package com.torravio.forme.app.glups

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.dialogs.RichAlertDialog
import com.torravio.forme.app.glups.pincode.GlupsPincodeActivity
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.youtube.YouTube2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Glups and their videos, from the launcher with a logged-in user. */
@RunWith(AppTestRunner::class)
class GlupsTest {

    /** Opens the menu's glups entry; returns its list once the first page is in. */
    private fun glups(home: HomeActivity, entry: String = "Glups"): RecyclerView {
        val shown = { home.supportFragmentManager.findFragmentById(R.id.content_frame) }
        // The fragment shown before the tap is remembered. A second call, as in the pincode test,
        // must wait for a fresh GlupsFragment and not reuse the old one.
        val before = shown()
        AppTest.tapMenu(home, entry)
        // Gives null until the content frame holds a GlupsFragment other than the one remembered
        // before the tap.
        val list = { shown()?.takeIf { it is GlupsFragment && it != before }?.view?.findViewById<RecyclerView>(R.id.recyclerGlups) }
        AppTest.waitUntil { list()?.adapter?.itemCount ?: 0 > 0 }
        return list()!!
    }

    /** Scrolls to the end and waits for the next page. */
    private fun nextPage(list: RecyclerView, count: Int) {
        // Scrolling well past the end makes the list ask for its next page. The wait then wants
        // the exact new count, for example 2 rows growing to 3.
        list.scrollBy(0, 2000)
        AppTest.waitUntil { list.adapter!!.itemCount == count }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the first glup and plays it: with the network up the player loads its page, which reports through its bridge. */
    private fun play(home: HomeActivity, list: RecyclerView): Pair<YouTube2Activity, YouTubePlayerBridge> {
        AppTest.row(list, 0).findViewById<View>(R.id.image).performClick()
        val video = AppTest.next(home) as YouTube2Activity
        video.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppTest.waitUntil { true }
        fun page(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { page(g.getChildAt(it)) } }
        // The player's page reaches the test through the JavaScript interface the player
        // registered under this name on the shadow WebView.
        val bridge = shadowOf(page(video.findViewById(R.id.youtube_player_view))).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // The calls go in the order a loaded page would report them: API ready, player ready, then
        // playing.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        bridge.sendStateChange("PLAYING")
        return video to bridge
    }

    /**
     * Null when no loyalty body has arrived yet or the body is not a map.
     */
    private fun loyalty() = AppTest.server.received("/bubbles/add") as? Map<*, *>

    @Test
    fun theListPagesSearchesLikesAndATapCountsAndOpensTheVideo() {
        val home = AppTest.home()
        val list = glups(home)
        // The first page holds 2 glups, and the next page brings the total to 3.
        assertEquals(2, list.adapter!!.itemCount)
        nextPage(list, 3)

        val like = { AppTest.row(list, 0).findViewById<View>(R.id.imageLiked).performClick() }
        like()
        AppTest.waitUntil { AppTest.row(list, 0).text(R.id.textLikes) == "13" }
        // A second tap takes the like back, so the count goes 12, then 13, then back to 12.
        like()
        AppTest.waitUntil { AppTest.row(list, 0).text(R.id.textLikes) == "12" }

        (home.toolbar!!.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("limonada", true)
        // Submitting "limonada" leaves one match, and its title is checked.
        AppTest.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Receta: limonada For Me", AppTest.row(list, 0).text(R.id.title))

        AppTest.row(list, 0).findViewById<View>(R.id.image).performClick()
        val video = AppTest.nextIntent(home)
        assertEquals(YouTube2Activity::class.java.name, video.component?.className)
        // The intent carries the glup's video id under KEY_CODE.
        assertEquals("ScMzIvxBSi4", video.getStringExtra("KEY_CODE"))
        // Opening the video also counts a tap for glup g2 on the server.
        AppTest.waitUntil { AppTest.server.received("/home/counttap/g2") != null }
    }

    @Test
    fun withoutTheGlupModuleTheSectionIsRefused() {
        val home = AppTest.home("BO")
        AppTest.tapMenu(home, "Música")
        assertEquals(home.getString(R.string.bubbles_disabled_dialog_message), AppTest.dialogText(home))
    }

    @Test
    fun watchingEarnsBubblesAndSharingSendsTheCountrysText() {
        val home = AppTest.home()
        val (video, bridge) = play(home, glups(home))
        // Moving the looper's clock 96 seconds forward lets the player's watch timer fire without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(96))
        AppTest.waitUntil { loyalty()?.get("type") == "action-show-video-glup" }

        video.findViewById<View>(R.id.btnShare).performClick()
        val chooser = AppTest.nextIntent(video)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share goes out through a chooser. Its inner intent's text is the country's string
        // filled with the glup's title and its image URL.
        assertEquals(video.getString(R.string.glups_share_pe, "Backstage del comercial", AppTest.server.url() + "/img/g1.png"),
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        AppTest.waitUntil { loyalty()?.get("type") == "action-share-video-glup" }

        // The player closes when the video ends.
        bridge.sendStateChange("ENDED")
        // Sending ENDED through the bridge must finish the player activity.
        AppTest.waitUntil { video.isFinishing }
    }

    @Test
    fun aLiveStreamEarnsItsBubblesAfterTenMinutesUnderItsId() {
        val home = AppTest.home()
        play(home, glups(home, "Música"))
        // Ten minutes of looper time is what the stream needs for its reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        AppTest.waitUntil { loyalty()?.get("type") == "action-show-video-streaming" }
        // The stream's reward names its widget, g4, in its data.
        assertEquals(mapOf("widgetId" to "g4"), loyalty()!!["data"])
    }

    @Test
    fun aBlockedGlupOpensWithAGoodPincodeAndAWrongOneShowsTheError() {
        val home = AppTest.home()
        val list = glups(home)
        nextPage(list, 3)
        // Row 2, the one the second page brings in, starts blocked.
        assertEquals(View.VISIBLE, AppTest.row(list, 2).findViewById<View>(R.id.contentBlocked).visibility)
        AppTest.row(list, 2).findViewById<View>(R.id.loadCode).performClick()
        val pincode = AppTest.next(home) as GlupsPincodeActivity

        // Enters a code, taps the button and returns the message of the last RichAlertDialog
        // shown. ShadowDialog.reset clears the shown dialogs, so the next entry waits only for its
        // own.
        val enter = { code: String ->
            pincode.findViewById<EditText>(R.id.user_pincode).setText(code)
            pincode.findViewById<View>(R.id.bt_bubbles_add_bubble).performClick()
            val shown = { ShadowDialog.getShownDialogs().filterIsInstance<RichAlertDialog>().lastOrNull() }
            AppTest.waitUntil { shown() != null }
            shown()!!.findViewById<TextView>(R.id.message)!!.text.toString().also { ShadowDialog.reset() }
        }
        assertEquals("El código no es válido.", enter("NOPE"))
        // The success message is the app's string formatted with 100 and 1.
        assertEquals(pincode.getString(R.string.glups_pincode_success, 100, 1), enter("FORME100"))

        val again = glups(home)
        // The list is opened afresh and paged again so row 2 is rebuilt from the server. Its lock
        // must now be gone and its social content shown.
        nextPage(again, 3)
        assertEquals(View.GONE, AppTest.row(again, 2).findViewById<View>(R.id.contentBlocked).visibility)
        assertTrue(AppTest.row(again, 2).findViewById<View>(R.id.socialContent).isShown)
    }
}
