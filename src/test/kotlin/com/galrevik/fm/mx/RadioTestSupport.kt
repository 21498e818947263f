package com.galrevik.fm.mx

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.galrevik.fm.mx.di.cokeFmModule
import com.galrevik.fm.mx.ui.RadioFragment
import com.galrevik.fm.mx.ui.RadioViewModel
import com.galrevik.fm.mx.ui.interfaces.CokeEventsListener
import com.galrevik.fm.mx.ui.service.StreamingService
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.koin.android.ext.android.startKoin
import org.koin.dsl.module.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import server.StubServer
import java.time.Duration

/**
 * What the radio's tests share: the stand-in server the feeds point at, Koin started with the radio's
 * module as FormeApplication starts it (the schedulers come from the app's presentation module there),
 * and the radio screen in a plain activity.
 */
class RadioTestSupport {

    val app: Application = RuntimeEnvironment.getApplication()
    val server: StubServer = StubServer.start(0)

    init {
        // Frames come at their vsync time, so the endless animations (the disc, the particles) let the
        // main looper go idle between frames.
        ShadowChoreographer.setPaused(true)
        System.setProperty("fm.api.url", server.url())
        app.startKoin(app, listOf(cokeFmModule, schedulers), emptyMap())
    }

    fun stop() {
        server.stop()
    }

    /** Opens the radio for a country, as FragmentNavigation.openCokeFm does, with its service started. */
    fun openRadio(
        countryCode: String = "MX",
        listener: CokeEventsListener? = null
    ): Pair<RadioFragment, ServiceController<StreamingService>> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = RadioViewModel("Radio", "5", countryCode, "México", "", false, null, null, null, null, "es")
        val fragment = RadioFragment.newInstance(model, listener)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The screen asked for the service; it runs before any reply of the feeds is handled.
        val started = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(StreamingService::class.java, started).create().startCommand(0, 1)
        return fragment to service
    }

    companion object {
        val schedulers = module {
            bean("ioThread") { Schedulers.io() as Scheduler }
            bean("mainThread") { AndroidSchedulers.mainThread() as Scheduler }
        }

        /**
         * Runs the main looper, a frame at a time, until [condition] holds; replies come from the server
         * on other threads.
         */
        fun waitUntil(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                if (condition()) return
                if (System.currentTimeMillis() > end) break
                Thread.sleep(5)
            }
            assertTrue("Timed out waiting for: $what", condition())
        }
    }
}
