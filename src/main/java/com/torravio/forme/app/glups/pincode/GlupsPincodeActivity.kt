/*
 * Collects a pincode for a glup, using intent extras for the image URL, the "last" count and the
 * widget id. These extras are copied into presenter fields before the presenter is started. The
 * button sends the typed code to the presenter. The presenter then reports back through the view
 * callbacks below: loading state, error or success dialogs, the image, country-specific text and
 * the unlock message. presenter.init runs in onResume, after onCreate has filled those fields.
 */
package com.torravio.forme.app.glups.pincode

import android.os.Bundle

import com.bumptech.glide.Glide
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.dialogs.RichAlertDialog
import com.torravio.forme.app.html
import com.torravio.forme.presentation.glups.pincode.GlupsPincodePresenter
import com.torravio.forme.presentation.glups.pincode.GlupsPincodeView

import kotlinx.android.synthetic.main.activity_glups_pincode.*

import org.koin.android.ext.android.inject

class GlupsPincodeActivity : BaseToolbarActivity<GlupsPincodePresenter>(), GlupsPincodeView {

  private val presenter: GlupsPincodePresenter by inject()

  override fun bindPresenter() = presenter

  override fun initToolBar() {
    super.initToolBar()
    supportActionBar?.setDisplayShowHomeEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
    toolbar?.initializeActionBar(getString(R.string.bubbles_info_load))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_glups_pincode)
    val intent = intent

    // Missing extras fall back to an empty string or 0, so the presenter never receives null for
    // these three fields.
    presenter.imageUrl = intent?.getStringExtra("KEY_URL") ?: ""
    presenter.last = intent?.getIntExtra("KEY_GLUPS_LAST", 0) ?: 0
    presenter.widgetId = intent?.getStringExtra("KEY_ID") ?: ""

    // The field's text is read at click time and passed on as typed, with no check here, so an
    // empty string can reach loadPincode.
    bt_bubbles_add_bubble.setOnClickListener { presenter.loadPincode(user_pincode.text.toString()) }
  }

  override fun onResume() {
    super.onResume()
    // This runs on every return to the foreground, not only the first, so init may be called
    // repeatedly on the same presenter.
    presenter.init()
    sendScreen("PINCODE_GLUPS_SCREEN")
  }

  override fun showLoading() {
    pbLoading.show()
  }

  override fun hideLoading() {
    pbLoading.hide()
  }

  override fun showPincodeError(message: String?) {
    RichAlertDialog(this, message
        ?: "", RichAlertDialog.TypeMessage.ERROR, false, null).show()
  }

  /**
   * refreshBubbles runs before the success dialog is built; actionPoints and last fill the
   * string's format arguments in that order.
   */
  override fun registerPincodeSuccess(actionPoints: Int, last: Int) {

    refreshBubbles()

    RichAlertDialog(this, getString(
        R.string.glups_pincode_success, actionPoints, last),
        RichAlertDialog.TypeMessage.NOTIFICATION, false, null, true).show()
  }

  override fun setGlupImage(imageUrl: String) {
    Glide.with(this).load(imageUrl)
        .into(glupImageView)
  }

  override fun setCountryText(code: String) {
    // Both sides are lowercased, so "CL", "cl" or "Cl" all match; any other code leaves the
    // subtitle from the layout unchanged.
    if ("CL".toLowerCase() == code.toLowerCase()) {
      pincodeMessageSubTitle.setText(R.string.bubbles_info_label_all_botles_desc_chile)
    }
  }

  override fun setPincodeMessage(last: Int) {
    val msg = getString(R.string.glups_codes_to_unlock_pincodes, last)
    // The formatted text goes through the html extension rather than setText, so markup in the
    // string resource is interpreted.
    pincodeMessage.html(msg)
  }
}
