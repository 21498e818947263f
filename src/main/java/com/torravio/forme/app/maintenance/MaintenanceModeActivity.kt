/*
 * Shows a maintenance screen whose image, title and subtitle come from intent extras, and closes
 * itself with RESULT_OK shortly after the reconnect button is tapped. The injected presenter is
 * handed to the base activity through bindPresenter. When the image extra is empty, the title and
 * subtitle views are hidden. Otherwise both get the book font, and each keeps its layout text
 * unless its extra is non-empty.
 */
package com.torravio.forme.app.maintenance

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.presentation.maintenance.MaintenanceModePresenter
import com.torravio.forme.presentation.maintenance.MaintenanceModeView
import kotlinx.android.synthetic.main.activity_maintenance_mode.*
import org.koin.android.ext.android.inject

class MaintenanceModeActivity : BaseToolbarActivity<MaintenanceModePresenter>(), MaintenanceModeView {

    /**
     * Created when the activity is constructed, so the delayed close posted from the click
     * listener runs on that thread's looper.
     */
    internal val handler = Handler()

    private val presenter: MaintenanceModePresenter by inject()

    companion object {
        // Milliseconds between the label changing to the connecting text and the activity
        // finishing.
        const val BUTTON_DELAY = 500L
    }

    override fun bindPresenter(): MaintenanceModePresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_maintenance_mode)

        // Each extra falls back to an empty string, both when the intent has no extras and when
        // the key is absent.
        val getTextInternet =
            intent.extras?.let { it.getString("KEY_MAINTENANCE_TEXT", "") as String } ?: ""
        val getTextTitleDown =
            intent.extras?.let { it.getString("KEY_MAINTENANCE_TITLE", "") as String } ?: ""
        val getImage = intent.extras?.let { it.getString("KEY_MAINTENANCE_IMAGE", "") as String } ?: ""

        if(getImage.isEmpty()) {
            val tvServer: TextView = findViewById(R.id.textServer)
            tvServer.visibility = View.GONE
            val tvTitle: TextView = findViewById(R.id.text_title_maintenance)
            tvTitle.visibility = View.GONE
            val imageMaintenance: ImageView = findViewById(R.id.image_maintenance)
            Glide.with(this).load(getImage).into(imageMaintenance)

        }
        else {

            val title: TextView = findViewById(R.id.text_title_maintenance)
            fontManager.setBook(title)

            val sub: TextView = findViewById(R.id.textServer)
            fontManager.setBook(sub)

            Glide.with(this).load(getImage).into(image_maintenance)

            // Only a non-empty extra replaces the subtitle, so a missing key leaves the layout's
            // default text in place.
            if (getTextInternet.isNotEmpty() && getTextInternet.isNotEmpty() && getTextInternet.length > 0) {
                textServer.text = getTextInternet
            }

            if (getTextTitleDown.isNotEmpty() && getTextTitleDown.isNotEmpty() && getTextTitleDown.length > 0) {
                text_title_maintenance.text = getTextTitleDown
            }
        }

        // Every tap posts its own delayed close, and the caller decides what to do with RESULT_OK.
        connectionButton.setOnClickListener {
            // Indicate that we're trying to reconnect
            txtReTry.text = resources.getString(R.string.ggg_connecting)

            // Close the activity
            handler.postDelayed({
                setResult(Activity.RESULT_OK)
                finish()
            }, BUTTON_DELAY)
        }
    }

    override fun initToolBar() {
        super.initToolBar()
        // No Up arrow is shown, and the toolbar carries only the app title.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        toolbar?.initializeActionBar(
            getString(R.string.header_app_title)
        )
    }
}
