/*
 * Shows a full-size ticket image for the HistoryData received through the launching intent, with
 * the logic kept in an injected presenter. onCreate hands that data to presenter.init before
 * presenter.loadImage, which calls back into loadImage(url) here. Glide shows a progress bar until
 * the image loads or fails, and it reports failures to the presenter. finish(historyData) returns
 * the data to the caller.
 */
package com.torravio.forme.app.fullticket

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.fullticket.FullticketPresenter
import com.torravio.forme.presentation.fullticket.FullticketView

import org.koin.android.ext.android.inject

class FullticketActivity : BaseToolbarActivity<FullticketPresenter>(), FullticketView {

  val presenter by inject<FullticketPresenter>()

  /**
   * These lazy lookups run on first access, so they are valid only after setContentView in
   * onCreate.
   */
  val image : ImageView by lazy { findViewById<ImageView>(com.facebook.R.id.image)}
  val pbLoading : ProgressBarView by lazy { findViewById<ProgressBarView>(com.galrevik.forme.R.id.pb_loading)}

  override fun bindPresenter() = presenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_fullticket)

    // This is the same key that finish(historyData) uses for its result extra.
    val historyData : HistoryData = intent.getParcelableExtra("KEY_HISTORYDATA")
    presenter.init(historyData)
    presenter.loadImage()

    supportActionBar?.setDisplayShowTitleEnabled(false)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)

    image.setOnClickListener {
      presenter.onClick()
    }
  }

  override fun onResume() {
    super.onResume()
    sendScreen("FULLTICKET_SCREEN")
  }

  override fun loadImage(mediaUrlFullTicket: String) {
    pbLoading.show()
    mediaUrlFullTicket?.let {
      Glide.with(this)
          .load(mediaUrlFullTicket)
          .listener(object: RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
              pbLoading.hide()
              // Returning false keeps Glide's default handling, so the drawable is still set into
              // the image view.
              return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
              pbLoading.hide()
              presenter.onFailLoadingImage()
              return false
            }
          })
          .into(image)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when(requestCode) {
      // For request codes 2 or 9, RESULT_OK reloads the image and any other result closes the
      // screen. Other request codes are ignored.
      2, 9 -> when(resultCode) {
        Activity.RESULT_OK -> presenter.loadImage()
        else -> finish()
      }
    }
  }

  override fun finish(historyData: HistoryData) {
    val intent = Intent().apply {
      putExtra("KEY_HISTORYDATA", historyData)
    }

    setResult(Activity.RESULT_OK, intent)
    // This calls Activity's no-argument finish, not this overload.
    finish()
  }

  override fun noConnectionError() {
    navigation.goToNoConnection(this, getString(R.string.no_internet_connection_error_message))
  }
}
