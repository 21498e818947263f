/*
 * Drives the country chooser end to end from the launcher: the splash opens the country list, a
 * tap on a row brings a confirmation dialog, and accepting it saves the country and the loaded
 * configuration before control goes back to the splash. The steps keep a strict order. Each wait
 * lets the list fill, the dialog attach or the screen finish before anything reads them. The
 * selection screen's result must be handed back to the splash before the splash's next intent can
 * be read.
 */
package com.torravio.forme.app.selectcountry

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.main.MainActivity
import com.torravio.forme.app.selectcountry.dialogs.CountryConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the launcher, choosing a country. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h800dp")
class ChooseCountryTest {

    @Test
    fun theChosenCountryIsSavedItsConfigurationLoadsAndTheRouteGoesOn() {
        val splash = AppTest.launch()
        val screen = AppTest.next(splash) as SelectCountryActivity
        val list = screen.findViewById<RecyclerView>(R.id.selectCountriesRecyclerView)
        // Waits for the rows to be laid out, because reading them at once could find an empty
        // list.
        AppTest.waitUntil { list.childCount > 0 }

        // The enabled countries of select_countries_forme (the screen is tall enough for all), each
        // with its flag; Bolivia is disabled.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val names = rows.map { it.findViewById<TextView>(R.id.countryName).text.toString() }
        assertEquals(listOf("Argentina", "Chile", "Colombia", "Costa Rica", "Ecuador", "Guatemala", "Panamá",
            "Paraguay", "Perú", "Uruguay"), names)
        assertFalse("Bolivia" in names)
        val peru = rows[names.indexOf("Perú")]
        // createdFromResId checks which drawable resource the flag was built from, not just that
        // some image is set.
        assertEquals(R.drawable.flag_pe, shadowOf(peru.findViewById<ImageView>(R.id.countryFlag).drawable).createdFromResId)

        // A tap asks for confirmation.
        peru.performClick()
        AppTest.waitUntil { screen.supportFragmentManager.findFragmentByTag("dialog") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("dialog") as CountryConfirmDialog
        val view = dialog.requireView()
        assertEquals("¿Confirmas Perú como tu país?", view.findViewById<TextView>(R.id.messageDialog).text.toString())

        view.findViewById<TextView>(R.id.acceptDialog).performClick()
        // Accepting finishes the screen. Only after that are the country code and the terms URL
        // from the loaded configuration expected in preferences.
        AppTest.waitUntil { screen.isFinishing }
        assertTrue(AppTest.preferences.isSelectedCountry())
        assertEquals("PE", AppTest.preferences.getCountryCode())
        assertEquals(AppTest.server.url() + "/web/terms", AppTest.preferences.getUrlUseTerms())

        // Until the result is returned, the splash has not been told the choice was made, so it
        // would start no next screen.
        AppTest.returnResult(screen, splash)
        assertEquals(MainActivity::class.java.name, AppTest.nextIntent(splash).component?.className)
    }
}
