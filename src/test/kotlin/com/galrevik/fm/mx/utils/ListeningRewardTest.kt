/*
 * Checks the ten-minute listening reward. A CokeEventsListener passed to openRadio counts its
 * listenRadio calls, and time moves by idling the main looper. One test listens for nine minutes
 * and then one more. The other stops after nine minutes, stays stopped for two, plays again, and
 * needs ten fresh minutes before the count reaches one.
 */
package com.galrevik.fm.mx.utils

import android.app.Application
import android.os.Looper
import com.galrevik.fm.mx.RadioTestSupport
import com.galrevik.fm.mx.RadioTestSupport.Companion.waitUntil
import com.galrevik.fm.mx.ui.interfaces.CokeEventsListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The listening reward after ten minutes of play.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListeningRewardTest {

    private lateinit var radio: RadioTestSupport
    private var rewards = 0
    /**
     * Counts listenRadio calls in rewards, so each assertion reads how many times the reward has
     * fired.
     */
    private val loyalty = object : CokeEventsListener {
        override fun listenRadio() {
            rewards++
        }
    }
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
    fun tenMinutesOfPlayEarnTheReward() {
        radio.openRadio("MX", loyalty)
        waitUntil("the stream plays") { rxRadio.isPlaying }

        listen(Duration.ofMinutes(9))
        assertEquals(0, rewards)
        listen(Duration.ofMinutes(1))
        assertEquals(1, rewards)
    }

    @Test
    fun stoppingStartsTheTenMinutesAgain() {
        radio.openRadio("MX", loyalty)
        waitUntil("the stream plays") { rxRadio.isPlaying }
        listen(Duration.ofMinutes(9))

        rxRadio.stop()
        waitUntil("the stream stops") { !rxRadio.isPlaying }
        listen(Duration.ofMinutes(2))
        rxRadio.play()
        waitUntil("the stream plays again") { rxRadio.isPlaying }
        listen(Duration.ofMinutes(9))
        assertEquals(0, rewards)
        listen(Duration.ofMinutes(1))
        assertEquals(1, rewards)
    }

    private fun listen(time: Duration) {
        // Idling the main looper advances its clock by the given time and runs every task due by
        // then, which is how delayed work on the main thread fires here.
        shadowOf(Looper.getMainLooper()).idleFor(time)
    }
}
