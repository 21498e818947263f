/*
 * Runs an image-recognition scan screen. It copies the intent's action, widget and title extras
 * into the injected presenter and attaches the scanner fragment. It then sends the name of each
 * recognized target to the presenter for validation. The presenter answers through the view
 * methods: it sets the toolbar title, shows error dialogs that either restart the scanner or send
 * the user to login, or returns a HistoryData to the caller and closes the screen.
 */
package com.torravio.forme.app.vuforia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseVuforiaActivity
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.vuforia.VuforiaPresenter
import com.torravio.forme.presentation.vuforia.VuforiaView
import com.torravio.irfragment.core.IrScanResult
import com.torravio.irfragment.reco.IRScannerListener
import com.torravio.irfragment.reco.ImageRecognitionFragment
import org.koin.android.ext.android.inject

class VuforiaActivity : BaseVuforiaActivity<VuforiaPresenter>(), IRScannerListener, VuforiaView {
    private val presenter: VuforiaPresenter by inject()

    private var imageRecognitionFragment: ImageRecognitionFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vuforia)

        // If an extra is missing, the value becomes an empty string, and the elvis also covers a
        // null extras bundle.
        presenter.actionId = intent.extras?.getString("KEY_ACTIONID", "") ?: ""
        presenter.widgetId = intent.extras?.getString("KEY_WIDGETID", "") ?: ""
        // The title falls back to the scan_text_up_vuforia string both when the key is absent and
        // when there are no extras at all.
        presenter.name = intent.extras?.getString("KEY_NAME", getString(R.string.scan_text_up_vuforia))
                ?: getString(R.string.scan_text_up_vuforia)

        initView()
        // The presenter fields are set before init(), so init already sees the intent values.
        presenter.init()
    }

    override fun onResume() {
        super.onResume()

        sendScreen("VUFORIA_SCREEN")
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The up/close arrow closes the screen, but the call still falls through to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        val fm = supportFragmentManager
        (fm.findFragmentById(R.id.fragment_container) as? ImageRecognitionFragment)?.let { imageRecognitionFragment = it; return }
        val ft = fm.beginTransaction()

        imageRecognitionFragment = ImageRecognitionFragment.newInstance(
            "YOUR_VUFORIA_LICENSE_KEY",
            "YOUR_VUFORIA_CLIENT_ACCESS_KEY",
            "YOUR_VUFORIA_CLIENT_SECRET_KEY"
        )
        imageRecognitionFragment?.let {
            ft.add(R.id.fragment_container, it)
            ft.commit()
        }
    }

    /**
     * The presenter's outcome arrives later through showError, showSessionExpiredError or
     * setResult.
     */
    override fun onScanResult(scanResult: IrScanResult) {
        presenter.validate(scanResult.name)
    }

    override fun configureToolbar(name: String) {
        val toolbar: Toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_selector)

        val titleTextView = findViewById(R.id.titleTextView) as TextView
        titleTextView.text = name
    }

    override fun showSessionExpiredError(message: String?) {
        val alertDialog = AlertDialog.newInstance().setInfo(message)
        alertDialog.onClickDialogListener = object : AlertDialog.OnClickDialogListener {
            override fun onClickAccept() {
                navigation.goToLogin(this@VuforiaActivity)
                // finishAffinity closes this task's activities, so Back cannot return to screens
                // from the expired session.
                finishAffinity()
            }
        }
        alertDialog.show(this)
    }

    override fun showError(message: String?) {
        val alertDialog = AlertDialog.newInstance().setInfo(message)
        alertDialog.onClickDialogListener = object : AlertDialog.OnClickDialogListener {
            override fun onClickAccept() {
                // Accepting a general error restarts the scanner so the user can try again.
                reset()
            }
        }
        alertDialog.show(this)
    }

    fun reset() {
        // Nothing happens if the fragment was never created.
        imageRecognitionFragment?.resetScanner()
    }

    override fun errorConnectionAlert() {
        navigation.goToNoConnection(this, getString(R.string.no_internet_connection_error_message))
    }

    override fun setResult(historyData: HistoryData) {
        val mIntent = Intent()
        mIntent.putExtra("KEY_HISTORYDATA", historyData)
        // The caller receives the HistoryData under KEY_HISTORYDATA together with RESULT_OK.
        setResult(Activity.RESULT_OK, mIntent)
        finish()
    }

    /**
     * The base class works with the same injected presenter instance that this activity uses.
     */
    override fun bindPresenter(): VuforiaPresenter = presenter
}
