/*
 * Tests the referral screen from the side menu. It waits for the code, checks the footer text, and
 * checks that sharing wraps the share text in a chooser intent.
 */
package com.torravio.forme.app.referenced

import android.content.Intent
import android.widget.TextView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The referral code, from the side menu. */
@RunWith(AppTestRunner::class)
class ReferralTest {

    @Test
    fun theCodeShowsWithTheCountrysFootAndIsSharedThroughTheChooser() {
        val home = AppTest.home()
        AppTest.tapMenu(home, "Invita a tus amigos")

        // Safe calls, since the code view may not exist until the referral section has loaded.
        val code = { home.findViewById<TextView>(R.id.promotion_code)?.text?.toString() }
        AppTest.waitUntil { code() == "ANA-1234" }
        assertEquals(home.getString(R.string.referenced_foot), home.findViewById<TextView>(R.id.footbar).text.toString())

        home.findViewById<android.view.View>(R.id.referenced_button).performClick()
        val chooser = AppTest.nextIntent(home)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share text is the resource formatted with the code twice, read from the intent the
        // chooser wraps.
        assertEquals(home.getString(R.string.referenced_share_text, "ANA-1234", "ANA-1234"),
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
