/*
 * Tests the entry screen's Facebook login and anonymous entry. openMain picks a country and
 * launches the app to its entry screen. facebook plays the Facebook SDK's login by hand: it takes
 * the login request from the started intent, builds the SDK's result for it by reflection, and
 * returns that result to the activity. After a successful result it hands the given profile JSON
 * straight to the app's Graph callback. RegisterTest and EmailLoginTest reuse both helpers.
 */
package com.torravio.forme.app.main

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.managers.facebook.FacebookGraphResponse
import com.torravio.forme.app.managers.facebook.FacebookManager
import com.torravio.forme.app.terms.LegalTermsActivity
import com.torravio.forme.app.tutorial.TutorialActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The entry screen's Facebook login and anonymous entry. */
@RunWith(AppTestRunner::class)
class EntryTest {

    companion object {
        /**
         * The country is chosen before launch so the app starts with it. The cast fails unless the
         * first screen after launch is MainActivity.
         */
        fun openMain(country: String = "PE"): MainActivity {
            AppTest.chooseCountry(country)
            return AppTest.next(AppTest.launch()) as MainActivity
        }

        /**
         * Taps [main]'s Facebook button and answers the SDK's login screen with [resultCode] and a token of the
         * Facebook user [fuid], as the SDK does. The Graph "me" request the app then makes stays on the SDK's
         * executor; [me] goes to the app's Graph callback in its place.
         */
        fun facebook(main: MainActivity, resultCode: Int, fuid: String = "0", me: String = "{}") {
            // This executor drops every task it gets, so the SDK's own Graph request never runs
            // and only the JSON passed in me reaches the app.
            FacebookSdk.setExecutor { }
            main.findViewById<View>(R.id.facebookLoginButton).performClick()
            // The login is started for a result, so the test takes the started intent to answer
            // it, and the next line checks that the started activity is the SDK's
            // FacebookActivity.
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals(FacebookActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            // The SDK's request object is read back from the started intent because the result
            // must be built for that same request.
            val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
            val token = AccessToken("token", FacebookSdk.getApplicationId(), fuid, listOf("email", "public_profile"),
                null, null, null, null, null, null)
            // LoginClient.Result is made through a non-public factory, called here by reflection.
            // The token grants email and public_profile and leaves its other arguments null.
            val result = Class.forName("com.facebook.login.LoginClient\$Result")
                .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
                .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
            // The result goes to main as the login screen's answer, with the built result under
            // the SDK's result key.
            shadowOf(main).receiveResult(started.intent, resultCode, Intent().putExtra("com.facebook.LoginFragment:Result", result))
            // A cancelled login gets no Graph callback, so the app must end with the spinner
            // hidden and no new screen.
            if (resultCode == Activity.RESULT_OK)
                FacebookGraphResponse("", AccessToken.getCurrentAccessToken(), main as FacebookManager.FacebookManagerListener)
                    .onCompleted(JSONObject(me), null)
        }
    }

    @Test
    fun facebookLoginOfAKnownUserOpensTheTutorialAndCancelStays() {
        val main = openMain()
        facebook(main, Activity.RESULT_CANCELED)
        AppTest.waitUntil { true }
        assertEquals(View.GONE, main.findViewById<View>(R.id.pbLoading).visibility)
        assertNull(shadowOf(main).nextStartedActivity)

        // The server knows Facebook user 10001, so the app logs in and opens the tutorial. In
        // RegisterTest the unknown user 20002 gets the register form instead.
        facebook(main, Activity.RESULT_OK, "10001")
        assertTrue(AppTest.next(main) is TutorialActivity)
    }

    @Test
    fun anonymousEntryAcceptsTheTermsAndLogsInAsAnonymous() {
        val main = openMain()
        // Anonymous entry goes through the legal terms screen first.
        main.findViewById<View>(R.id.anonymousLoginButton).performClick()
        val terms = AppTest.next(main) as LegalTermsActivity
        // The accept button becomes visible only once the terms are ready, so the test waits for
        // it before checking the box.
        AppTest.waitUntil { terms.findViewById<View>(R.id.legalTermsAcceptButton).visibility == View.VISIBLE }
        terms.findViewById<CheckBox>(R.id.legalTermsCheckBox).isChecked = true
        terms.findViewById<View>(R.id.legalTermsAcceptButton).performClick()
        // The terms screen is started for a result, so its result is handed back to main before
        // the next screen is read.
        AppTest.returnResult(terms, main)
        assertTrue(AppTest.next(main) is TutorialActivity)
        assertTrue(AppTest.preferences.isAnonymous())
    }
}
