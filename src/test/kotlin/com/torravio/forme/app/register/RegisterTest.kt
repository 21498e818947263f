/*
 * Tests registration from the entry screen, by email and after a Facebook login. openRegister
 * opens the form and fills the names, email, passwords and gender. send sets the birth date
 * through the date dialog, picks a state, sets both checkboxes and taps next. The tests check the
 * result and error dialogs and that an under-age attempt keeps blocking the form. They also check
 * that a new user can log in with EmailLoginTest's helpers and that Facebook data fills the form.
 */
package com.torravio.forme.app.register

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.login.EmailLoginTest
import com.torravio.forme.app.login.EmailLoginTest.Companion.logIn
import com.torravio.forme.app.main.EntryTest
import com.torravio.forme.app.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** Registering, by email or after Facebook. */
@RunWith(AppTestRunner::class)
class RegisterTest {

    /**
     * Opens the list dialog behind a field and clicks its first item, so gender and state always
     * take their first choice.
     */
    private fun RegisterActivity.pick(id: Int) {
        findViewById<View>(id).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)
    }

    /** Picks a birth date [yearsAgo] years back and a state, sets the terms and database boxes, and sends. */
    private fun RegisterActivity.send(yearsAgo: Int, boxes: Boolean) {
        findViewById<View>(R.id.birthdateTextView).performClick()
        // The date dialog is the framework AlertDialog, unlike the appcompat dialog pick reads.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        (shadowOf(dialog).view as DatePicker).updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, 0, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The field fills only after the dialog's positive button has been handled, so the test
        // waits before picking the state.
        AppTest.waitUntil { findViewById<TextView>(R.id.birthdateTextView).text.isNotEmpty() }
        pick(R.id.stateTextView)
        findViewById<CheckBox>(R.id.termsCheckBox).isChecked = boxes
        findViewById<CheckBox>(R.id.databaseCheckBox).isChecked = boxes
        findViewById<View>(R.id.nextButton).performClick()
    }

    private fun openRegister(email: String): RegisterActivity {
        val main = EntryTest.openMain()
        main.findViewById<View>(R.id.registerButton).performClick()
        val register = AppTest.next(main) as RegisterActivity
        // The same password goes in both password fields so the confirmation matches.
        mapOf(R.id.firstnameEditText to "Eva", R.id.lastnameEditText to "Paz", R.id.emailEditText to email,
            R.id.passwordEditText to "Nueva2024", R.id.confirmPasswordEditText to "Nueva2024")
            .forEach { (id, text) -> register.findViewById<EditText>(id).setText(text) }
        register.pick(R.id.genderTextView)
        return register
    }

    /**
     * Taps accept on the dialog fragment tagged "dialog". The !! fails the test if no such dialog
     * is shown.
     */
    private fun RegisterActivity.acceptDialog() =
        supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<View>(R.id.acceptDialog).performClick()

    @Test
    fun validDataRegistersAndTheNewUserLogsIn() {
        val register = openRegister("eva@forme.test")
        register.send(20, true)
        assertEquals(register.getString(R.string.register_dialog_result_ok), AppTest.dialogText(register))
        register.acceptDialog()
        assertTrue(register.isFinishing)

        // Logging in afresh with the new address and password shows that the server stored the new
        // user.
        val login = EmailLoginTest.openLogin()
        login.logIn("eva@forme.test", "Nueva2024")
        assertTrue(AppTest.next(login) is TutorialActivity)
    }

    @Test
    fun underAgeAndUncheckedBoxesAreRefusedAndUnderAgeBlocksRetries() {
        val register = openRegister("nino@forme.test")
        // Age 10 with both boxes unchecked must report all three errors in one dialog.
        register.send(10, false)
        val errors = AppTest.dialogText(register)
        for (error in listOf(R.string.register_error_under_age, R.string.register_tooltip_no_terms_and_privacy, R.string.register_tooltip_no_enabledb))
            assertTrue(errors, errors.contains(register.getString(error)))
        register.acceptDialog()

        // A retry with a valid age and both boxes set still gets only the under-age error. The
        // server must not have received a register request for this email.
        register.send(20, true)
        assertEquals(register.getString(R.string.register_error_under_age), AppTest.dialogText(register))
        assertNotEquals("nino@forme.test", (AppTest.server.received("/user/register") as Map<*, *>?)?.get("email"))
        register.acceptDialog()
        // Accepting the under-age dialog closes the form.
        assertTrue(register.isFinishing)
        // Within the 30 minutes the form, opened again, shows the block at once.
        val again = openRegister("nino@forme.test")
        assertEquals(again.getString(R.string.register_error_under_age), AppTest.dialogText(again))
    }

    @Test
    fun afterFacebookTheFormComesFilledAndTheLoginFollows() {
        val main = EntryTest.openMain()
        // The server does not know Facebook user 20002, so the app opens the register form filled
        // from the JSON given here. Gender male shows as Masculino, and the password field is
        // hidden.
        EntryTest.facebook(main, Activity.RESULT_OK, "20002",
            """{"email":"leo@forme.test","first_name":"Leo","last_name":"Sol","gender":"male","birthday":"05/20/1999"}""")
        val register = AppTest.next(main) as RegisterActivity
        assertEquals("Leo", register.findViewById<EditText>(R.id.firstnameEditText).text.toString())
        assertEquals("leo@forme.test", register.findViewById<EditText>(R.id.emailEditText).text.toString())
        assertEquals("Masculino", register.findViewById<TextView>(R.id.genderTextView).text.toString())
        assertEquals(View.GONE, register.findViewById<View>(R.id.passwordEditText).visibility)

        register.send(20, true)
        // Sending the prefilled form leads straight to the tutorial, with no success dialog to
        // accept first.
        assertTrue(AppTest.next(register) is TutorialActivity)
    }
}
