package com.torravio.forme.app.scan

import me.dm7.barcodescanner.zbar.ZBarScannerView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * zbar's view loads its native decoder, built for Android devices only; here the camera and the
 * decoder are left out, and a test hands the screen the decoded result as the view would.
 */
@Implements(ZBarScannerView::class)
class ShadowZBarScannerView : ShadowViewGroup() {

    @Implementation
    fun setupScanner() {
    }

    companion object {
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {
        }
    }
}
