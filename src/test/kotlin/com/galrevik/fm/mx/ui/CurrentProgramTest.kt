package com.galrevik.fm.mx.ui

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galrevik.fm.mx.RadioTestSupport
import com.galrevik.fm.mx.RadioTestSupport.Companion.waitUntil
import com.galrevik.fm.mx.domain.interactors.GetDayContent
import com.galrevik.fm.mx.fm_mx.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit

// The program on air now, from the day's schedule.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to tell the host's picture from the fallback
class CurrentProgramTest {

    private lateinit var radio: RadioTestSupport
    private val timeZone = TimeZone.getDefault()
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        radio = RadioTestSupport()
        // The refresh waits on the computation scheduler: this one moves only when told.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        TimeZone.setDefault(timeZone)
        radio.stop()
    }

    @Test
    fun theProgramOnAirIsShownAndFollowsTheClock() {
        setLocalHour(8)
        val (fragment, _) = radio.openRadio("MX")
        val view = fragment.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        waitUntil("the morning program") { text(R.id.txvSTRProgramName) == "Mañanas For Me" }
        assertEquals("Pablo Gil", text(R.id.txvSTRHostName))
        assertEquals("Todos los días", text(R.id.txvSTRDays))
        assertEquals("00:00 - 12:01", text(R.id.txvSTRHours))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutPrograma).visibility)
        // The host's picture is the program's, fetched from the feed's address.
        val served = URL(radio.server.url() + "/img/p2.png").openStream().use { BitmapFactory.decodeStream(it) }
        val picture = view.findViewById<ImageView>(R.id.imgSTRHostPicture)
        waitUntil("the host's picture") { picture.drawable != null }
        val shown = (picture.drawable as BitmapDrawable).bitmap
        assertEquals(served.getPixel(served.width / 2, served.height / 2), shown.getPixel(shown.width / 2, shown.height / 2))

        // A minute later the schedule is read again, and by then it is the afternoon.
        setLocalHour(15)
        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        waitUntil("the afternoon program") { text(R.id.txvSTRProgramName) == "Tardes For Me" }
        assertEquals("Sofía León", text(R.id.txvSTRHostName))
        assertEquals("12:00 - 24:00", text(R.id.txvSTRHours))
    }

    @Test
    fun eachDayOfTheScheduleCarriesItsProgramsHoursAndPictures() {
        val getDayContent = StandAloneContext.koinContext.get<GetDayContent>()
        getDayContent.countryCode = "MX"
        val parting = getDayContent.build().blockingFirst()

        assertEquals("MX", parting.country.countryCode)
        val monday = parting.days.first { it.day == 1 }
        assertEquals(listOf("Medianoche For Me", "Mañanas For Me", "Tardes For Me"), monday.programs.map { it.programName })
        val morning = monday.programs[1]
        assertEquals("00:00" to "12:01", morning.programHourStart to morning.programHourEnd)
        assertEquals("${radio.server.url()}/img/p2.png", morning.programPictureBig)

        // Peru's schedule comes from the other feed; Colombia's is not read.
        getDayContent.countryCode = "PE"
        assertTrue(getDayContent.build().blockingFirst().days.isNotEmpty())
        getDayContent.countryCode = "CO"
        assertTrue(getDayContent.build().blockingFirst().days.isEmpty())
    }

    /** Moves the default time zone so that the local time is now [hour] o'clock and some minutes. */
    private fun setLocalHour(hour: Int) {
        val day = TimeUnit.DAYS.toMillis(1)
        val anHour = TimeUnit.HOURS.toMillis(1)
        val hourNow = System.currentTimeMillis() % day / anHour
        val offset = Math.floorMod((hour - hourNow) * anHour, day)
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "Radio"))
    }
}
