/*
 * Checks how the current track reaches the screen and the notification. One test opens the MX
 * radio through RadioTestSupport and polls, running the main looper, until both the rotating text
 * and the foreground notification show the preset track. The other test drives AnimationHelper
 * directly on an inflated radio_fragment to check how artist and title are joined. Each test gets
 * a fresh RadioTestSupport in setUp and stops it in tearDown.
 */
package com.galrevik.fm.mx.ui

import android.app.Application
import android.app.Notification
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galrevik.fm.mx.RadioTestSupport
import com.galrevik.fm.mx.RadioTestSupport.Companion.waitUntil
import com.galrevik.fm.mx.fm_mx.R
import com.galrevik.fm.mx.utils.AnimationHelper
import com.galrevik.fm.mx.views.CircularTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// What is playing, in the rotating text and in the notification.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NowPlayingTest {

    private lateinit var radio: RadioTestSupport

    @Before
    fun setUp() {
        radio = RadioTestSupport()
    }

    @After
    fun tearDown() {
        radio.stop()
    }

    @Test
    fun theTrackIsShownInTheRotatingTextAndTheNotification() {
        val (fragment, service) = radio.openRadio("MX")
        val container = fragment.requireView().findViewById<ViewGroup>(R.id.rlCircularTextContainer)
        // The CircularTextView is looked up as the container's first child on every call and is
        // null until it has been added, so the wait below keeps polling instead of failing.
        fun rotatingText() = (container.getChildAt(0) as? CircularTextView)?.strText

        // GetNowPlaying's preset track: artist "Estás escuchando ", title "Coca-Cola For Me".
        waitUntil("the track in the rotating text") { rotatingText() == "Estás escuchando  Coca-Cola For Me" }

        // Each notification is built on an io thread, so an earlier one may land last; the next poll of the
        // track, 20 seconds on, posts it again.
        waitUntil("the track in the notification", 30_000) {
            shadowOf(service.get()).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == "Coca-Cola For Me"
        }
        val notification = shadowOf(service.get()).lastForegroundNotification
        // The big content view is applied into a throwaway FrameLayout, so its RemoteViews can be
        // read as real TextViews.
        val shown = notification.bigContentView.apply(radio.app, FrameLayout(radio.app))
        assertEquals("Coca-Cola For Me", shown.findViewById<TextView>(R.id.textSongName).text.toString())
        assertEquals("Estás escuchando ", shown.findViewById<TextView>(R.id.textArtistName).text.toString())
    }

    @Test
    fun theRotatingTextJoinsArtistAndTitleOrSaysWhatIsOn() {
        // No radio, server or service is involved here: the bare activity only supplies a context
        // and the layout's views to AnimationHelper.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.radio_fragment, FrameLayout(activity), false)
        val helper = AnimationHelper(activity, view, "MX")
        helper.initCircularTextView(activity)

        helper.updateRotateText(activity, "Los For Me", "Verano")
        assertEquals("Los For Me Verano", helper.getCurrentSongTitle())

        // An empty artist drops the title as well, so the text falls back to the fixed phrase
        // without its trailing space.
        helper.updateRotateText(activity, "", "Verano")
        assertEquals("Estás escuchando", helper.getCurrentSongTitle())
    }
}
