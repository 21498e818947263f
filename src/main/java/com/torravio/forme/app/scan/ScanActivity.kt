/*
 * Scans EAN-13, EAN-8 and QR codes with the camera and hands each decoded code to the presenter
 * for validation; on success it returns the resulting HistoryData to the caller and closes.
 * onCreate builds the scanner view, copies the intent extras into the presenter, calls init, and
 * only then asks for camera permission, finishing if it is refused. The camera runs between
 * onResume and onPause. An error dialog restarts the scanner when accepted, while a
 * session-expired dialog sends the user to login instead.
 */
package com.torravio.forme.app.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseActivity
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.managers.permissions.PermissionManager
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.scan.ScanPresenter
import com.torravio.forme.presentation.scan.ScanView

import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView

import org.koin.android.ext.android.inject

class ScanActivity : BaseActivity<ScanPresenter>(), ScanView, ZBarScannerView.ResultHandler {

    companion object {
        private const val HUAWEI_MANUFACTURER = "huawei"
        /**
         * Applied only on devices detected as Huawei, in onCreate.
         */
        private const val ASPECT_TOLERANCE = 0.5f
    }

    /**
     * Injected through Koin and also returned from bindPresenter, so the base class and this
     * screen share one instance.
     */
    private val presenter: ScanPresenter by inject()
    /**
     * Created in onCreate; onResume, onPause and the error dialog all rely on it existing by then.
     */
    private lateinit var zBarScannerView: ZBarScannerView

    private val descriptionTextView by lazy {
        findViewById<TextView>(R.id.descriptionTextView)
    }
    private val frameContent by lazy {
        findViewById<FrameLayout>(R.id.frame_content)
    }
    private val toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }
    private val titleTextView by lazy {
        findViewById<TextView>(R.id.titleTextView)
    }
    private val pbLoading by lazy {
        findViewById<ProgressBarView>(R.id.pb_loading)
    }

    override fun bindPresenter(): ScanPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)

        zBarScannerView = ZBarScannerView(this)
        zBarScannerView.apply {
            setFormats(listOf(BarcodeFormat.EAN13, BarcodeFormat.EAN8, BarcodeFormat.QRCODE))
        }
        frameContent.addView(zBarScannerView)

        if (isHuaweiDevice()) zBarScannerView.setAspectTolerance(ASPECT_TOLERANCE)

        // Missing extras fall back to empty strings and false, so the presenter fields are never
        // null; for example, with no KEY_NAME extra, name becomes "".
        presenter?.actionId = intent?.extras?.getString("KEY_ACTIONID", "") ?: ""
        presenter?.widgetId = intent?.extras?.getString("KEY_WIDGETID", "") ?: ""
        presenter?.name = intent?.extras?.getString("KEY_NAME", "") ?: ""
        presenter?.isShareable = intent?.extras?.getBoolean("KEY_SHAREABLE", false)
                ?: false

        // Runs before the permission request, so the presenter is set up even if the user then
        // refuses the camera.
        presenter?.init()
        // Uses request code 1; refusing the camera permission closes the screen without a result.
        permissionManager.checkPermissions(this, 1, object : PermissionManager.PermissionsCallback {
            override fun onPermissionFailure() {
                finish()
            }
        }, arrayOf(Manifest.permission.CAMERA))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to the permission manager, which is what lets the callback
        // given in onCreate fire.
        permissionManager.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The close/up button finishes without calling setResult, so the caller gets no
            // HistoryData.
            android.R.id.home -> run {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun configureToolbar(description: String) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_selector)
        titleTextView.text = getString(R.string.scan_title)
        // Uses the given description when it is set, and the default scan text otherwise.
        descriptionTextView.text = if (description.isEmpty()) getString(R.string.scan_text_up) else description
    }

    /**
     * Tells whether the device is made or branded by Huawei.
     *
     * @return true if is a Huawei manufacturer or brand
     */
    private fun isHuaweiDevice(): Boolean {
        // Matches case-insensitively as a substring, first on the manufacturer and then on the
        // brand; a null value counts as no match.
        if (Build.MANUFACTURER?.toLowerCase()?.contains(HUAWEI_MANUFACTURER) == true) return true
        return if (Build.BRAND?.toLowerCase()?.contains(HUAWEI_MANUFACTURER) == true) true else false
    }

    override fun onResume() {
        super.onResume()
        // Registers the handler again on every resume, before starting the camera, so results are
        // delivered after returning to the screen.
        zBarScannerView.setResultHandler(this)
        zBarScannerView.startCamera()
        sendScreen("SCAN_SCREEN")
    }

    override fun onPause() {
        super.onPause()
        zBarScannerView.stopCamera()
    }

    override fun handleResult(result: Result?) {
        // A null result is ignored. The raw contents are stored on the presenter before
        // validation, which receives the format name, such as "EAN13", along with the contents.
        result?.let {
            presenter?.code = it.contents
            presenter?.doValidate(result.barcodeFormat?.name, result.contents)
        }
    }

    override fun showError(message: String) {
        AlertDialog.newInstance()
                .setInfo(message)
                .apply {
                    onClickDialogListener = object : AlertDialog.OnClickDialogListener {
                        override fun onClickAccept() {
                            // Accepting the error re-registers the handler and restarts the camera
                            // so the user can scan again.
                            zBarScannerView.setResultHandler(this@ScanActivity)
                            zBarScannerView.startCamera()
                        }
                    }
                }
                .show(this)

    }

    override fun setResult(historyData: HistoryData) {
        val intent = Intent()
        // The caller reads the scanned data back under this key.
        intent.putExtra("KEY_HISTORYDATA", historyData)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showLoading() {
        pbLoading.show()
    }

    override fun hideLoading() {
        pbLoading.hide()
    }

    override fun errorConnectionAlert() {
        navigation?.goToNoConnection(this, getString(R.string.no_internet_connection_error_message))
    }

    override fun showSessionExpiredError(message: String) {
        AlertDialog.newInstance()
                .setInfo(message)
                .apply {
                    onClickDialogListener = object : AlertDialog.OnClickDialogListener {
                        override fun onClickAccept() {
                            navigation?.goToLogin(this@ScanActivity)
                            // Opens login, then finishes every activity in this task so the user
                            // cannot navigate back into an expired session.
                            finishAffinity()
                        }
                    }
                }
                .show(this)
    }
}
