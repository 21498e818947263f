package com.torravio.forme.app.profile

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.domain.interactors.ReplaceOldState
import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Shadows.shadowOf

/** The profile, read-only from the menu's settings and editable from forme://profile/edit. */
@RunWith(AppTestRunner::class)
class ProfileTest {

    /** The profile on screen, once it shows the profile the server sent and the country's states. */
    private fun profile(home: HomeActivity): View {
        // A lambda, so each call finds the current fragment; the profile opened again later is a
        // new view.
        val view = { (home.supportFragmentManager.findFragmentById(R.id.content_frame) as? ProfileFragment)?.view }
        AppTest.waitUntil { view()?.findViewById<Spinner>(R.id.spinnerState)?.adapter != null }
        return view()!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theSettingsEntryShowsTheProfileReadOnly() {
        val home = AppTest.home()
        AppTest.tapMenu(home, home.getString(R.string.menu_settings))

        val profile = profile(home)
        assertEquals("Ruiz", profile.text(R.id.lastName))
        assertEquals("demo@forme.test", profile.text(R.id.email))
        assertEquals("12/04/1995", profile.text(R.id.birthdate))
        assertFalse(profile.findViewById<View>(R.id.name).isEnabled)
    }

    @Test
    fun theEditLinkValidatesSavesTheProfileAndSendsTheLoyaltyAction() {
        val home = AppTest.home()
        // The test waits for a first fragment in the content frame before handing Home the edit
        // action.
        AppTest.waitUntil { home.supportFragmentManager.findFragmentById(R.id.content_frame) != null }
        // Hands Home the edit link wrapped as an action in history data.
        home.manage(HistoryData(actions = Action(listOf(ActionData(link = "forme://profile/edit")))))
        var profile = profile(home)

        // A blank name and a short phone are both invalid, and the dialog shows both messages
        // joined in that order.
        profile.findViewById<EditText>(R.id.name).setText(" ")
        profile.findViewById<EditText>(R.id.phone).setText("123")
        // The accept button is a menu item of Home, so it is clicked through the shadow.
        shadowOf(home).clickMenuItem(R.id.action_accept)
        assertEquals(home.getString(R.string.editprofile_invalid_name) + home.getString(R.string.editprofile_invalid_phone),
            AppTest.dialogText(home))

        profile.findViewById<EditText>(R.id.name).setText("Anita")
        profile.findViewById<EditText>(R.id.phone).setText("987654321")
        profile.findViewById<Spinner>(R.id.spinnerState).setSelection(2)
        shadowOf(home).clickMenuItem(R.id.action_accept)
        // A successful save sends the edit-profile action to the bubbles endpoint, and the form
        // then returns to read-only.
        AppTest.waitUntil { (AppTest.server.received("/bubbles/add") as? Map<*, *>)?.get("type") == "action-edit-profile" }
        assertFalse(profile.findViewById<View>(R.id.name).isEnabled)

        // Opened again, the profile is the one the server now holds.
        AppTest.tapMenu(home, home.getString(R.string.menu_settings))
        // Waits until the content frame holds a view other than the old one, so the stale form is
        // not read again.
        AppTest.waitUntil { home.supportFragmentManager.findFragmentById(R.id.content_frame)?.view != profile }
        profile = profile(home)
        assertEquals("Anita", profile.text(R.id.name))
        assertEquals("987654321", profile.text(R.id.phone))
        assertEquals(2, profile.findViewById<Spinner>(R.id.spinnerGender).selectedItemPosition)
        assertEquals(2, profile.findViewById<Spinner>(R.id.spinnerState).selectedItemPosition)
    }

    @Test
    fun aStoredOldStateCodeReadsAsTheCurrentCodeAtItsPosition() {
        // Takes the interactor from the Koin context. Each code is set on the same instance and
        // the first value of its built stream is read: PE-1 becomes LIM, the current code ARE
        // stays ARE, and -1 passes through unchanged.
        val replace = StandAloneContext.koinContext.get<ReplaceOldState>()
        assertEquals(listOf("LIM", "ARE", "-1"),
            listOf("PE-1", "ARE", "-1").map { replace.apply { oldStateCode = it }.build().blockingFirst() })
    }
}
