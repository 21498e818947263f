/*
 * Shows a no-connection screen whose message comes from the launching intent's
 * "KEY_CONNECTION_TEXT" extra, or from a string resource when that is absent or empty. Tapping the
 * button relabels it, then after BUTTON_DELAY the screen ends with RESULT_OK. The Koin-injected
 * presenter reaches the base class through bindPresenter.
 */
package com.torravio.forme.app.noconnection

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.TextView

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.presentation.noconnection.NoConnectionPresenter
import com.torravio.forme.presentation.noconnection.NoConnectionView

import org.koin.android.ext.android.inject

class NoConnectionActivity : BaseToolbarActivity<NoConnectionPresenter>(), NoConnectionView {

  private val textConnection by lazy { findViewById<TextView>(R.id.textConnection) }
  private val txtReTry by lazy { findViewById<TextView>(R.id.txtReTry) }
  private val connectionButton by lazy { findViewById<FrameLayout>(R.id.connectionButton) }

  private val presenter: NoConnectionPresenter by inject()
  /**
   * Created during construction on the main thread, so postDelayed runs its callback there and the
   * callback can update views and finish the activity.
   */
  private val handler = Handler()

  override fun bindPresenter(): NoConnectionPresenter {
    return presenter
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_no_connection)

    // A missing extras bundle and a missing key both give an empty message, which the check below
    // replaces with the default text.
    val message = intent.extras?.let { it.getString("KEY_CONNECTION_TEXT", "") as String } ?: ""

    fontManager.setBook(textConnection)

    if (message.isNotEmpty()) {
      textConnection.setText(message)
    } else {
      textConnection.setText(R.string.no_internet_connection_error_message)
    }

    connectionButton.setOnClickListener {
      txtReTry.setText(resources.getString(R.string.ggg_connecting))
      // Finish with RESULT_OK after a short delay so the caller can retry
      handler.postDelayed(Runnable {
        setResult(Activity.RESULT_OK)
        finish()
      }, BUTTON_DELAY)
    }
  }

  override fun initToolBar() {
    super.initToolBar()
    // The up arrow is turned off, so the toolbar offers no back navigation from this screen.
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
    toolbar?.initializeActionBar(getString(R.string.header_app_title))
  }

  companion object {
    /**
     * The delay is in milliseconds, so the relabelled button stays visible for half a second
     * before the screen closes.
     */
    const val BUTTON_DELAY = 500L //ms
  }
}
