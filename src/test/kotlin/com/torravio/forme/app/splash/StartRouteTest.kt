/*
 * Walks each branch the splash takes at start-up: no network, server maintenance, a minimum
 * version above the app's, a stored session, no country chosen and a chosen country. Each test
 * sets its state first, through network info, server flags or preferences, and only then launches
 * the splash, because the route is read from that state at launch. The retry helper serves both
 * the no-connection and the maintenance screens. Each has a connectionButton that shows the
 * connecting text and finishes after NoConnectionActivity.BUTTON_DELAY, and the splash is then
 * handed the result and routes again.
 */
package com.torravio.forme.app.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.main.MainActivity
import com.torravio.forme.app.maintenance.MaintenanceModeActivity
import com.torravio.forme.app.noconnection.NoConnectionActivity
import com.torravio.forme.app.selectcountry.SelectCountryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the launcher, the start-up route. */
@RunWith(AppTestRunner::class)
class StartRouteTest {

    /**
     * Names the class an Intent targets, or null when it has no component.
     */
    private fun Intent.opens() = component?.className

    /** Taps the screen's retry button and hands its result back to the splash. */
    private fun retry(screen: Activity, splash: Activity) {
        screen.findViewById<android.view.View>(R.id.connectionButton).performClick()
        assertEquals(screen.getString(R.string.ggg_connecting), screen.findViewById<TextView>(R.id.txtReTry).text.toString())
        // Advances the main looper by exactly the button delay, after which the screen is expected
        // to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NoConnectionActivity.BUTTON_DELAY))
        assertTrue(screen.isFinishing)
        AppTest.returnResult(screen, splash)
    }

    @Test
    fun noConnectionOpensTheNoConnectionScreenAndRetryGoesOn() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so that the same network can be restored before the retry.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = AppTest.launch()

        val screen = AppTest.next(splash)
        assertTrue(screen is NoConnectionActivity)
        assertEquals(screen.getString(R.string.no_internet_connection_error_message),
            screen.findViewById<TextView>(R.id.textConnection).text.toString())

        shadowOf(connectivity).setActiveNetworkInfo(network)
        retry(screen, splash)
        // No country was chosen in this test, so after the retry the route goes on to the country
        // list.
        assertEquals(SelectCountryActivity::class.java.name, AppTest.nextIntent(splash).opens())
    }

    @Test
    fun maintenanceOpensTheMaintenanceScreenWithTheServersTextAndImage() {
        // Without a chosen country the route stops at the country list, as
        // noCountryChosenOpensTheCountryList shows, so one is chosen first to reach the
        // maintenance check.
        AppTest.chooseCountry()
        AppTest.server.setMaintenance(true)
        val splash = AppTest.launch()

        val screen = AppTest.next(splash)
        assertTrue(screen is MaintenanceModeActivity)
        assertEquals("En mantenimiento", screen.findViewById<TextView>(R.id.text_title_maintenance).text.toString())
        assertEquals("Estamos mejorando la app. Vuelve en unos minutos.", screen.findViewById<TextView>(R.id.textServer).text.toString())
        // The image URL travels as an intent extra, and the wait below covers its load into the
        // ImageView.
        assertEquals(AppTest.server.url() + "/img/maintenance.png", screen.intent.getStringExtra("KEY_MAINTENANCE_IMAGE"))
        AppTest.waitUntil { screen.findViewById<ImageView>(R.id.image_maintenance).drawable != null }

        // Maintenance is switched off before retrying, so the second pass goes on to MainActivity.
        AppTest.server.setMaintenance(false)
        retry(screen, splash)
        assertEquals(MainActivity::class.java.name, AppTest.nextIntent(splash).opens())
    }

    @Test
    fun aMinVersionAboveTheAppsAsksForTheUpdate() {
        AppTest.chooseCountry()
        AppTest.server.setMinVersion(10501)
        val splash = AppTest.launch()

        // Here the splash shows a dialog rather than starting a next screen.
        AppTest.waitUntil { splash.supportFragmentManager.findFragmentByTag("dialog") != null }
        val dialog = splash.supportFragmentManager.findFragmentByTag("dialog") as AlertDialog
        assertEquals("Hay una nueva versión de la app. Actualízala para seguir.",
            dialog.requireView().findViewById<TextView>(R.id.messageDialog).text.toString())
        dialog.requireView().findViewById<TextView>(R.id.acceptDialog).performClick()
        // Accepting starts an intent whose data is the store link for the app's package.
        assertEquals("market://details?id=com.torravio.forme", AppTest.nextIntent(splash).dataString)
    }

    @Test
    fun aStoredSessionGoesHome() {
        AppTest.chooseCountry()
        AppTest.preferences.setIsLogged(true)
        // Both the logged flag and a session cookie are set before launch. With them, the splash
        // goes straight to Home.
        AppTest.preferences.setSessionCookie("FORME=session")
        assertTrue(AppTest.next(AppTest.launch()) is HomeActivity)
    }

    @Test
    fun noCountryChosenOpensTheCountryList() {
        assertEquals(SelectCountryActivity::class.java.name, AppTest.nextIntent(AppTest.launch()).opens())
    }

    @Test
    fun aChosenCountryLoadsTheConfigurationAndOpensTheEntryScreen() {
        AppTest.chooseCountry()
        val splash = AppTest.launch()
        assertEquals(MainActivity::class.java.name, AppTest.nextIntent(splash).opens())
        // The splash finishes itself after starting MainActivity, and the configuration it loaded
        // has stored the terms URL.
        assertTrue(splash.isFinishing)
        assertEquals(AppTest.server.url() + "/web/terms", AppTest.preferences.getUrlUseTerms())
    }
}
