/*
 * Opens the image scanner from Home's floating menu and feeds VuforiaActivity scan results
 * directly through onScanResult. A recognised target is checked with the server as type VUFORIA,
 * which finishes the scanner. Once the scanner's result returns to Home, Home opens WebActivity on
 * the poster page. An unknown target shows the server's error dialog. Accepting that dialog starts
 * recognition again on the object tracker's target finder.
 */
package com.torravio.forme.app.vuforia

import android.view.View
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.base.views.FabMenu
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.webview.WebActivity
import com.torravio.irfragment.core.IrScanResult
import com.torravio.irfragment.reco.ImageRecognitionFragment
import com.vuforia.ObjectTracker
import com.vuforia.TrackerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Home's image button opens the image scanner. The engine has no camera here, so a test hands
 * the screen the target's result as the fragment does when the cloud recognises one.
 */
@RunWith(AppTestRunner::class)
class VuforiaTest {

    private fun open(): Pair<HomeActivity, VuforiaActivity> {
        val home = AppTest.home()
        // Waits for the floating menu to show before clicking its image entry.
        AppTest.waitUntil { home.findViewById<FabMenu>(R.id.fab_menu)?.visibility == View.VISIBLE }
        home.findViewById<FabMenu>(R.id.fab_menu).findViewById<View>(R.id.image).performClick()
        return home to AppTest.next(home) as VuforiaActivity
    }

    @Test
    fun aRecognisedTargetOpensItsPageOnHome() {
        val (home, vuforia) = open()
        assertTrue(vuforia.supportFragmentManager.findFragmentById(R.id.fragment_container) is ImageRecognitionFragment)

        vuforia.onScanResult(IrScanResult("t2", "forme-poster", ""))
        AppTest.waitUntil { vuforia.isFinishing }
        AppTest.returnResult(vuforia, home)
        val web = AppTest.nextIntent(home)
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals(AppTest.server.url() + "/web/poster", web.getStringExtra("KEY_URL"))
        assertEquals("VUFORIA", (AppTest.server.received("/code/validate") as Map<*, *>)["type"])
    }

    @Test
    fun anUnknownTargetShowsTheErrorAndTheScannerLooksAgain() {
        val (_, vuforia) = open()
        // The object tracker's target finder, read from the engine's tracker manager, so the test
        // can check the recognition state.
        val finder = (TrackerManager.getInstance().initTracker(ObjectTracker.getClassType()) as ObjectTracker).targetFinder
        // Once recognising, a found target stops it, as the fragment does.
        AppTest.waitUntil { finder.stopRecognition() }

        vuforia.onScanResult(IrScanResult("t9", "otro-poster", ""))
        assertEquals("Código no reconocido", AppTest.dialogText(vuforia))
        vuforia.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<View>(R.id.acceptDialog).performClick()
        // A true result here shows that accepting the dialog restarted recognition.
        assertTrue(finder.stopRecognition())
    }
}
