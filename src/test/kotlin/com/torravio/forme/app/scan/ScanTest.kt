package com.torravio.forme.app.scan

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.base.views.FabMenu
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.webview.WebActivity
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From Home's scan button, a scanned code is validated and its action runs on Home. */
@RunWith(AppTestRunner::class)
@Config(instrumentedPackages = ["me.dm7.barcodescanner"], shadows = [ShadowZBarScannerView::class])
class ScanTest {

    /** Opens the scanner from Home, the camera allowed or not. */
    private fun open(camera: Boolean = true): Pair<HomeActivity, ScanActivity> {
        if (camera) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = AppTest.home()
        AppTest.waitUntil { home.findViewById<FabMenu>(R.id.fab_menu)?.visibility == View.VISIBLE }
        home.findViewById<FabMenu>(R.id.fab_menu).findViewById<View>(R.id.qr).performClick()
        return home to AppTest.next(home) as ScanActivity
    }

    /**
     * Runs zbar's own step after a decoded frame on [scan]'s scanner view: it drops the view's
     * result handler, stops the preview and hands the result to the handler it dropped, if any.
     */
    private fun decoded(scan: ScanActivity, contents: String) {
        // Robolectric's instrumentation adds a constructor without arguments: the library's own is asked for by its parameters.
        val afterDecode = Class.forName("me.dm7.barcodescanner.zbar.ZBarScannerView\$1")
            .getDeclaredConstructor(ZBarScannerView::class.java, Result::class.java)
        afterDecode.isAccessible = true
        val view = scan.findViewById<FrameLayout>(R.id.frame_content).getChildAt(0)
        (afterDecode.newInstance(view, Result().apply {
            this.contents = contents
            barcodeFormat = if (contents.length == 8) BarcodeFormat.EAN8 else BarcodeFormat.EAN13
        }) as Runnable).run()
    }

    @Test
    fun aKnownCodeOpensItsPageOnHome() {
        val (home, scan) = open()
        // Opened with no action's description, the scanner shows its own text.
        assertEquals(scan.getString(R.string.scan_text_up), scan.findViewById<TextView>(R.id.descriptionTextView).text.toString())
        decoded(scan, "7501055300075")
        AppTest.waitUntil { scan.isFinishing }
        assertEquals("EAN", (AppTest.server.received("/code/validate") as Map<*, *>)["type"])

        AppTest.returnResult(scan, home)
        val web = AppTest.nextIntent(home)
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals(AppTest.server.url() + "/web/lata", web.getStringExtra("KEY_URL"))
    }

    @Test
    fun anUnknownCodeShowsTheServersErrorAndScanningGoesOn() {
        val (home, scan) = open()
        decoded(scan, "96385074")
        assertEquals("Código no reconocido", AppTest.dialogText(scan))
        scan.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<View>(R.id.acceptDialog).performClick()

        decoded(scan, "7501055300075")
        AppTest.waitUntil { scan.isFinishing }
        AppTest.returnResult(scan, home)
        assertEquals(AppTest.server.url() + "/web/lata", AppTest.nextIntent(home).getStringExtra("KEY_URL"))
    }

    @Test
    fun aRefusedCameraClosesTheScanner() {
        val (_, scan) = open(camera = false)
        scan.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(scan.isFinishing)
    }
}
