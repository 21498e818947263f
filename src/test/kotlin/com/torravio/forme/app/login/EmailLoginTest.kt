/*
 * Tests email login from the entry screen. openLogin walks from the entry screen to the login
 * screen, and logIn fills the two fields and taps the button; RegisterTest reuses both. The tests
 * check which screen follows a good login, the logged-in flag and the Age push tag it sets, the
 * field errors for bad input, the server's error dialog for a wrong password, and the request the
 * recovery dialog sends.
 */
package com.torravio.forme.app.login

import android.view.View
import android.widget.EditText
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.login.dialogs.RecoveryDialogFragment
import com.torravio.forme.app.main.EntryTest
import com.torravio.forme.app.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.Period
import java.util.TimeZone

/** From the entry screen, logging in with email. */
@RunWith(AppTestRunner::class)
class EmailLoginTest {

    companion object {
        /**
         * Chains EntryTest.openMain with a tap on the session button. The cast throws a
         * ClassCastException if the next screen is not LoginActivity, so a wrong route fails here.
         */
        fun openLogin(country: String = "PE"): LoginActivity {
            val main = EntryTest.openMain(country)
            main.findViewById<View>(R.id.initSessionButton).performClick()
            return AppTest.next(main) as LoginActivity
        }

        /**
         * An extension on LoginActivity, so callers write login.logIn(...). The default password
         * passes the field check, so a test about the email alone passes only the address.
         */
        fun LoginActivity.logIn(email: String, password: String = "Forme2024") {
            findViewById<EditText>(R.id.LoginActivityEditTextEmail).setText(email)
            findViewById<EditText>(R.id.LoginActivityEditTextPassword).setText(password)
            findViewById<View>(R.id.LoginActivityButtonLogin).performClick()
        }
    }

    @Test
    fun theRightCredentialsLogInAndOpenTheTutorial() {
        // The default zone is process-wide, so it is saved here and restored in finally to keep
        // later tests out of the zone set below.
        val zone = TimeZone.getDefault()
        // West of UTC, as the app's countries are.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Lima"))
        try {
            val login = openLogin()
            login.logIn("demo@forme.test")
            assertTrue(AppTest.next(login) is TutorialActivity)
            assertTrue(AppTest.preferences.isLogged())
            // The demo user's age, from the birth date the server holds (stubs/server/data/users.json), goes to the push tags.
            AppTest.waitUntil { AppTest.pushTags()["Age"] != null }
            assertEquals(Period.between(LocalDate.of(1995, 4, 12), LocalDate.now()).years, AppTest.pushTags()["Age"])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun anEmptyOrMalformedFieldShowsItsValidationMessageAndAWrongPasswordTheServersError() {
        val login = openLogin()
        val email = login.findViewById<EditText>(R.id.LoginActivityEditTextEmail)
        login.logIn("")
        // Each logIn call overwrites both fields, so every step starts from the text it is given.
        // An empty address gets the missing-mail message, and demo@forme gets the
        // malformed-address message.
        assertEquals(login.getString(R.string.register_tooltip_no_mail), email.error)
        login.logIn("demo@forme")
        assertEquals(login.getString(R.string.register_tooltip_incorrect_email), email.error)
        // A well-formed address clears the email error, and the short password gets its message on
        // the password field instead.
        login.logIn("demo@forme.test", "Forme")
        assertNull(email.error)
        assertEquals(login.getString(R.string.register_tooltip_incorrect_password),
            login.findViewById<EditText>(R.id.LoginActivityEditTextPassword).error)
        // A password that passes the field check but is refused by the server shows the server's
        // message in a dialog, and no activity is started.
        login.logIn("demo@forme.test", "Wrong2024")
        assertEquals("El email o la contraseña no son correctos.", AppTest.dialogText(login))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun passwordRecoverySendsTheEmail() {
        val login = openLogin()
        login.findViewById<View>(R.id.recoveryPass).performClick()
        // A lambda, so each call looks the fragment up again; it can be absent until the click's
        // work has run, which is why the test waits for its view.
        val dialog = { login.supportFragmentManager.findFragmentByTag("dialog") as RecoveryDialogFragment? }
        AppTest.waitUntil { dialog()?.view != null }
        dialog()!!.requireView().findViewById<EditText>(R.id.emailToSend).setText("demo@forme.test")
        dialog()!!.requireView().findViewById<View>(R.id.sendDialog).performClick()
        assertEquals(login.getString(R.string.recovery_password_success_message), AppTest.dialogText(login))
        // The server stub records what the recovery request carried, and it must be the typed
        // address.
        assertEquals("demo@forme.test", AppTest.server.received("/user/recoveryPassword"))
    }
}
