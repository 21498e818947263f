/*
 * Tests of work that happens outside what a screen shows: a loyalty action that fails while the
 * stub server is in maintenance is kept among the stored pending requests, then sent again when
 * Home resumes. The second test checks that the configuration call carries the push identifiers
 * and that opening Home records a Facebook app event. Both tests poll with AppTest.waitUntil,
 * because the requests finish asynchronously.
 */
package com.torravio.forme.app.background

import androidx.test.platform.app.InstrumentationRegistry
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.pushwoosh.Pushwoosh
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.app.managers.loyalty.Loyalty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.shadows.ShadowLog

/** What runs behind the screens of a session, from the launcher with a logged-in user. */
@RunWith(AppTestRunner::class)
class BackgroundTest {

    @Test
    fun aLoyaltyActionThatFailedIsKeptAndSentAgainWhenHomeResumes() {
        val home = AppTest.home()
        // With maintenance on, the request that completeProfile makes cannot go through. The test
        // then waits until it is stored as the only pending request.
        AppTest.server.setMaintenance(true)
        StandAloneContext.koinContext.get<Loyalty>().completeProfile()
        AppTest.waitUntil { AppTest.preferences.getPendingRequest().orEmpty().size == 1 }

        // Maintenance is lifted before the pause and resume, so the resend that the resume brings
        // can reach the server.
        AppTest.server.setMaintenance(false)
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(home)
            callActivityOnResume(home)
        }
        AppTest.waitUntil { AppTest.preferences.getPendingRequest().orEmpty().isEmpty() }
        // An empty pending list alone would also hold if the request had been dropped. So the body
        // last posted to /bubbles/add must also carry the profile-edit type.
        assertEquals("action-edit-profile", (AppTest.server.received("/bubbles/add") as Map<*, *>)["type"])
    }

    @Test
    fun thePushTokensReachTheConfigurationCallAndTheHomeEventReachesFacebooksSdk() {
        // The Facebook SDK's own log of the events it records.
        FacebookSdk.setIsDebugEnabled(true)
        // Debug mode and the APP_EVENTS behavior make the SDK write the events it records to the
        // log, which ShadowLog keeps for the last assertion.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        AppTest.home()
        FacebookSdk.setIsDebugEnabled(false)

        // Home asks for the configuration once it has started.
        AppTest.waitUntil { AppTest.server.received("/configuration") != null }
        val push = Pushwoosh.getInstance()
        // The body must hold exactly these three entries: the Pushwoosh hwid under
        // notificationToken, the stored device id under deviceToken and the Pushwoosh push token
        // under pushwooshToken.
        assertEquals(mapOf("notificationToken" to push.hwid, "deviceToken" to AppTest.preferences.getDeviceId(),
            "pushwooshToken" to push.pushToken), AppTest.server.received("/configuration"))
        // The event name is matched as a JSON fragment inside the text of a logged message.
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { "\"_eventName\":\"ABRIR_HOME\"" in it.msg })
    }
}
