/*
 * Covers two terms flows. A login answered with code 15013 opens LegalTermsActivity. Accepting
 * there without ticking the checkbox shows an error dialog. Ticking the box and then accepting
 * sends the userHash to /terms/accept and finishes the screen with RESULT_OK, and the next login
 * goes on to the tutorial. For Costa Rica, Home opens AcceptTermsActivity. Back does not close it,
 * and its continue button stays disabled until its checkbox is ticked. Once it is accepted, a
 * fresh launch reaches Home and starts nothing more.
 */
package com.torravio.forme.app.terms

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.acceptterms.AcceptTermsActivity
import com.torravio.forme.app.login.EmailLoginTest
import com.torravio.forme.app.login.EmailLoginTest.Companion.logIn
import com.torravio.forme.app.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The mandatory terms (code 15013) and the Costa Rica / Panama terms warning. */
@RunWith(AppTestRunner::class)
class TermsTest {

    @Test
    fun aLoginAnsweredWith15013AcceptsTheTermsAndThenGoesOn() {
        val login = EmailLoginTest.openLogin()
        login.logIn("terms@forme.test")
        val terms = AppTest.next(login) as LegalTermsActivity
        val accept = terms.findViewById<View>(R.id.legalTermsAcceptButton)
        // The accept button may not be visible at once, so the test waits for it before clicking.
        AppTest.waitUntil { accept.visibility == View.VISIBLE }
        accept.performClick()
        assertEquals(terms.getString(R.string.legal_terms_no_accepted), AppTest.dialogText(terms))

        terms.findViewById<CheckBox>(R.id.legalTermsCheckBox).isChecked = true
        accept.performClick()
        AppTest.waitUntil { terms.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        // h2 is the userHash that came with the 15013 answer, the same one ApiDatasourceImplTest
        // reads from AcceptTermsError.
        assertEquals("h2", (AppTest.server.received("/terms/accept") as Map<*, *>)["userHash"])
        login.logIn("terms@forme.test")
        assertTrue(AppTest.next(login) is TutorialActivity)
    }

    @Test
    fun theCostaRicaWarningShowsOnceAndBackDoesNotLeaveIt() {
        val warning = AppTest.next(AppTest.home("CR")) as AcceptTermsActivity
        warning.onBackPressed()
        assertFalse(warning.isFinishing)
        val continueButton = warning.findViewById<View>(R.id.btnContinue)
        assertFalse(continueButton.isEnabled)
        warning.findViewById<CheckBox>(R.id.chkAccept).isChecked = true
        continueButton.performClick()
        AppTest.waitUntil { warning.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(warning).resultCode)

        // A new launch reaches Home again, and its menu is waited on so Home has fully loaded.
        val again = AppTest.next(AppTest.launch())
        AppTest.waitUntil { again.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMenu).childCount > 0 }
        // An extra idle pass lets any pending start from Home run before checking that none
        // happened.
        AppTest.waitUntil { true }
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
