/*
 * Tests entering pincodes in Home's inline field and on the separate pincode screen. sender types
 * a code into a given form and taps the given button. richDialog waits for the latest
 * RichAlertDialog and returns its message, and points reads the bubble count shown under a view.
 * Each test checks the messages and that the count rises by the value the code adds.
 */
package com.torravio.forme.app.pincode

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.bubbles.bubbles
import com.torravio.forme.app.bubbles.history.HistoryActivity
import com.torravio.forme.app.bubbles.historyList
import com.torravio.forme.app.bubbles.row
import com.torravio.forme.app.dialogs.RichAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Pincodes, inline on Home and, with open_pincode_activity, on their own screen from the bubbles header. */
@RunWith(AppTestRunner::class)
class PincodeTest {

    /** The message of the next notification or error dialog. */
    private fun richDialog(): String {
        AppTest.waitUntil { ShadowDialog.getLatestDialog() is RichAlertDialog }
        // ShadowDialog.reset clears the latest dialog, so the next call waits for a new dialog
        // instead of reading this one again.
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString().also { ShadowDialog.reset() }
    }

    /**
     * The counter text must parse as an integer, or toInt throws NumberFormatException.
     */
    private fun points(view: View) = view.findViewById<TextView>(R.id.textBubblesCont).text.toString().toInt()

    /** Types a code in [form]'s pincode field and taps [button]. */
    private fun sender(form: View, button: Int) = { code: String ->
        form.findViewById<EditText>(R.id.user_pincode).setText(code)
        form.findViewById<View>(button).performClick()
    }

    @Test
    fun onHomeAGoodCodeRaisesThePointsAWrongOneShowsTheErrorAndAnEmptyOneIsRefused() {
        val home = AppTest.home()
        // The demo user's points on the server (stubs/server/data/users.json).
        AppTest.waitUntil { home.findViewById<View>(R.id.insertcode_view)?.visibility == View.VISIBLE && points(home.window.decorView) == 1200 }
        val field = home.findViewById<View>(R.id.insertcode_view)
        val send = sender(field, R.id.button_add_bubbles_home)

        // On Home an empty code is refused in a RichAlertDialog, while a wrong code's error comes
        // back in the dialog AppTest.dialogText reads.
        send("")
        assertEquals("Ingresa un código.", richDialog())
        send("NOVALE")
        assertEquals("El código no es válido.", AppTest.dialogText(home))
        send("FORME100")
        assertEquals("¡Sumaste 100 bubbles!", richDialog())
        // 1200 plus the 100 the code adds gives 1300.
        AppTest.waitUntil { points(home.window.decorView) == 1300 }
    }

    @Test
    fun theBubblesHeaderOpensThePincodeScreen() {
        val home = bubbles(R.id.btn_open_pincode)
        val screen = AppTest.next(home) as PincodeActivity
        val page = screen.window.decorView
        AppTest.waitUntil { points(page) == 1200 }
        val send = sender(page, R.id.bt_bubbles_add_bubble)

        // On this screen the invalid code's error shows in a RichAlertDialog, unlike on Home.
        send("NOVALE")
        assertEquals("El código no es válido.", richDialog())
        // The lowercase code is accepted, and the history later lists it as FORME250.
        send("forme250")
        assertEquals("¡Sumaste 250 bubbles!", richDialog())
        // 1200 plus 250 gives 1450.
        AppTest.waitUntil { points(page) == 1450 }

        // The code heads the bubbles history.
        screen.finish()
        // The history's first row must name the code just entered.
        val history = AppTest.next(bubbles(R.id.btn_history, home)) as HistoryActivity
        assertEquals("Código FORME250", row(historyList(history, 1), 0, 1).findViewById<TextView>(R.id.tvTitle).text)
    }
}
