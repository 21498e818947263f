/*
 * Covers the ways the live stream is started and stopped: the play/pause button, the
 * notification's broadcasts, audio focus and call state, each checked through RxRadio from Koin.
 * Tests that open the radio go through RadioTestSupport and waitUntil, which runs the main looper
 * until the player reaches the expected state. Two tests call GetStreamingUrl and Preferences with
 * no screen at all. The last test drives a RotationAnimation by hand to check that a pause freezes
 * its angle.
 */
package com.galrevik.fm.mx.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import com.galrevik.fm.mx.RadioTestSupport
import com.galrevik.fm.mx.RadioTestSupport.Companion.waitUntil
import com.galrevik.fm.mx.data.preferences.Preferences
import com.galrevik.fm.mx.domain.interactors.GetStreamingUrl
import com.galrevik.fm.mx.fm_mx.R
import com.galrevik.fm.mx.ui.service.StreamingService
import com.galrevik.fm.mx.utils.RxRadio
import com.galrevik.fm.mx.views.RotationAnimation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlin.math.atan2
import kotlin.math.roundToInt

// Play and stop the live stream.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayStopTest {

    private lateinit var radio: RadioTestSupport
    /**
     * Written as a getter, so RxRadio is fetched from Koin on each read rather than when the test
     * instance is constructed.
     */
    private val rxRadio get() = StandAloneContext.koinContext.get<RxRadio>()

    @Before
    fun setUp() {
        radio = RadioTestSupport()
    }

    @After
    fun tearDown() {
        radio.stop()
    }

    @Test
    fun thePlayPauseButtonStartsAndStopsTheStream() {
        val (fragment, _) = radio.openRadio("MX")
        val button = fragment.requireView().findViewById<ImageView>(R.id.imgPlayPause)

        // The stream's URL arrives from select_url and the player starts on its own.
        waitUntil("the stream plays") { rxRadio.isPlaying }
        // The button's state is read from the drawable resource it was created from: pause_disco
        // while playing, play_disco once stopped.
        assertEquals(R.drawable.pause_disco, shadowOf(button.drawable).createdFromResId)

        button.performClick()
        waitUntil("the stream stops") { !rxRadio.isPlaying }
        assertEquals(R.drawable.play_disco, shadowOf(button.drawable).createdFromResId)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the button is off for half a second
        button.performClick()
        waitUntil("the stream plays again") { rxRadio.isPlaying }
    }

    @Test
    fun theStreamIsChosenPerCountry() {
        val base = radio.server.url()
        // Each call sets countryCode and connectionType on the Koin-provided interactor, blocks
        // for the first emitted list and takes the URL of that list's first entry.
        fun streamOf(country: String) = StandAloneContext.koinContext.get<GetStreamingUrl>().run {
            countryCode = country
            connectionType = "WiFi"
            build().blockingFirst().first().url
        }
        // select_url for most countries; a fixed redirect's Location for these four.
        assertEquals("$base/stream/MX.mp3", streamOf("MX"))
        assertEquals("$base/stream/samcloud-85425.mp3", streamOf("CO"))
        assertEquals("$base/stream/samcloud-107468.mp3", streamOf("EC"))
        assertEquals("$base/stream/ARGENTINA_S01.mp3", streamOf("AR"))
        assertEquals("$base/stream/CHILE_S01.mp3", streamOf("CL"))
    }

    @Test
    fun theConnectionCookiesAreKeptAsQueryParameters() {
        val preferences = Preferences(radio.app.getSharedPreferences("cookies", Context.MODE_PRIVATE))
        // The round trip shows the rewrite. "_-_" becomes a dot and the trailing & moves to the
        // front, so user_-_id=7&session=abc& reads back as &user.id=7&session=abc.
        preferences.saveConnectionCookies("user_-_id=7&session=abc&")
        assertEquals("&user.id=7&session=abc", preferences.getConnectionCookies())
    }

    @Test
    fun theNotificationPlaysPausesAndCloses() {
        val (_, service) = radio.openRadio("MX")
        waitUntil("the stream plays") { rxRadio.isPlaying }
        // button() reports GONE until the service has posted a foreground notification, so this
        // wait also covers the notification's arrival.
        waitUntil("the notification offers pause") { button(service.get(), R.id.btnPause) == View.VISIBLE }

        radio.app.sendBroadcast(Intent(StreamingService.PAUSE))
        waitUntil("the stream stops") { !rxRadio.isPlaying }
        waitUntil("the notification offers play") { button(service.get(), R.id.btnPlay) == View.VISIBLE }

        radio.app.sendBroadcast(Intent(StreamingService.PLAY))
        waitUntil("the stream plays again") { rxRadio.isPlaying }

        radio.app.sendBroadcast(Intent(StreamingService.CLOSE_NOTIFICATION))
        waitUntil("the stream stops") { !rxRadio.isPlaying }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun losingAudioFocusPausesAndItsReturnPlaysAgain() {
        radio.openRadio("MX")
        waitUntil("the stream plays") { rxRadio.isPlaying }
        val audioManager = radio.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The listener comes from the app's last focus request, so calling it directly delivers
        // the same callback a focus change would.
        val focus = shadowOf(audioManager).lastAudioFocusRequest.listener

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitUntil("the stream stops") { !rxRadio.isPlaying }

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitUntil("the stream plays again") { rxRadio.isPlaying }
    }

    @Test
    fun aRingingCallPausesAndHangingUpPlaysAgain() {
        val (fragment, _) = radio.openRadio("MX")
        waitUntil("the stream plays") { rxRadio.isPlaying }
        val telephony = fragment.requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100")
        waitUntil("the stream stops") { !rxRadio.isPlaying }

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE)
        waitUntil("the stream plays again") { rxRadio.isPlaying }
    }

    @Test
    fun aPausedRotationHoldsItsAngle() {
        // The rotation goes from 0 to 360 degrees with both pivots at absolute 0, so the matrix is
        // a pure rotation about the origin. A linear 10,000 ms cycle that repeats forever turns 36
        // degrees per second.
        val rotation = RotationAnimation(0f, 360f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f).apply {
            duration = 10_000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
            initialize(10, 10, 10, 10)
        }
        val start = AnimationUtils.currentAnimationTimeMillis()
        fun angleAt(time: Long): Int {
            val transformation = Transformation()
            rotation.getTransformation(time, transformation)
            val values = FloatArray(9).also { transformation.matrix.getValues(it) }
            // For a rotation by θ, the matrix holds cos θ at index 0 and sin θ at index 3, so
            // atan2 of the two recovers the angle, rounded to whole degrees.
            return Math.toDegrees(atan2(values[3].toDouble(), values[0].toDouble())).roundToInt()
        }
        // The first call starts the animation at this time, so the later times are measured from
        // start.
        angleAt(start)
        // 2,500 ms of a 10,000 ms turn is a quarter: 0.25 × 360 = 90.
        assertEquals(90, angleAt(start + 2_500))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        rotation.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        // The pause comes 2,500 ms after start on the looper clock and lasts another 2,500 ms, so
        // at start + 5,000 the angle is still 90 rather than 180.
        assertEquals(90, angleAt(start + 5_000))

        rotation.resume()
        // The paused 2,500 ms no longer count, so start + 7,500 is 5,000 ms of play: half a turn,
        // or 180.
        assertEquals(180, angleAt(start + 7_500))
    }

    /** The visibility of a button in the service's notification, as the notification shows it. */
    private fun button(service: StreamingService, id: Int): Int {
        // With no foreground notification yet, the button counts as GONE, so a wait for VISIBLE
        // keeps polling.
        val notification = shadowOf(service).lastForegroundNotification ?: return View.GONE
        val shown = notification.contentView.apply(radio.app, FrameLayout(radio.app))
        return shown.findViewById<View>(id).visibility
    }
}
