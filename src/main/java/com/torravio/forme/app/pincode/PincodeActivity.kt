/*
 * Screen where the user enters a pincode to register. The button handler reads the input field and
 * passes the text to the injected presenter. The presenter answers through the PincodeView
 * callbacks: loading visibility, a country-specific title, a success dialog showing the points
 * awarded, or an error dialog. Results for request codes 2 and 9 either ask the presenter to check
 * connectivity or close the screen.
 */
package com.torravio.forme.app.pincode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.dialogs.RichAlertDialog
import com.torravio.forme.presentation.pincode.PincodePresenter
import com.torravio.forme.presentation.pincode.PincodeView
import kotlinx.android.synthetic.main.activity_pincode.*
import org.koin.android.ext.android.inject

class PincodeActivity: BaseToolbarActivity<PincodePresenter>(), PincodeView {

  /**
   * Resolved lazily through Koin, and it is the same instance that bindPresenter hands to the base
   * class.
   */
  private val presenter: PincodePresenter by inject()

  override fun bindPresenter() = presenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_pincode)

    // Both calls come after setContentView because presenter callbacks such as setTitle write to
    // views from this layout.
    presenter.refreshBubbles()
    presenter.init()
    bt_bubbles_add_bubble.setOnClickListener {
      val s: String = user_pincode.text.toString()
      presenter.registerPincode(s)
    }
  }

  override fun setTitle(countryCode: String){

    // Both sides are lowercased, so "ar", "AR" or "Ar" all pick the alternate title, and any other
    // code falls back to the default title.
    titleTextView.text = if ("AR".toLowerCase() == countryCode?.toLowerCase()) getString(
        R.string.bubbles_info_label_init_bubbles_ar) else getString(R.string.bubbles_info_label_init_bubbles)

    // Only "CL" replaces the description, and for every other code the text set in the layout
    // stays.
    if ("CL".toLowerCase() == countryCode?.toLowerCase()) {
      text_load_pincode_info_bubble_description.setText(R.string.bubbles_info_label_all_botles_desc_chile)
    }
  }

  override fun onResume() {
    super.onResume()
    sendScreen("PINCODE_SCREEN")
  }

  override fun initToolBar() {
    super.initToolBar()
    supportActionBar?.setDisplayShowHomeEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
    toolbar?.initializeActionBar(getString(R.string.bubbles_info_load))
  }

  override fun showLoading() {
    pbLoading.show()
  }

  override fun hideLoading() {
    pbLoading.hide()
  }

  override fun registerPincodeSuccess(actionPoints: Int) {
    presenter.refreshBubbles()
    // Empties the input so another code can be typed, after the bubble count refresh has been
    // requested.
    user_pincode.setText("")
    RichAlertDialog(this, getString(R.string.bubbles_add_success, actionPoints), RichAlertDialog.TypeMessage.NOTIFICATION, false, null).show()
  }

  override fun showPincodeError(message : String?) {
    // A null message becomes an empty string, so the error dialog still appears, just without
    // text.
    val dialog = RichAlertDialog(this, message ?: "", RichAlertDialog.TypeMessage.ERROR, false, null)
    dialog.show()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Request codes 2 and 9 are handled the same way, and all other codes are ignored.
    when(requestCode){
      2,
      9 -> {
        if (resultCode== Activity.RESULT_OK) {
          presenter.checkInternet()
        } else {
          finish()
        }
      }
    }
  }
}
