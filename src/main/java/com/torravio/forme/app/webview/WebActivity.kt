/*
 * Hosts a web page inside a CookieWebView and routes the page's actions to other screens. onCreate
 * copies launch options from intent extras into the presenter, builds the web action manager and
 * only then calls presenter.init(). initWebView, part of the WebView contract, configures the web
 * view with cookie, country, language and device token, sets orientation and the share button, and
 * loads the URL. The web view reports back through the listener interfaces: loading and toolbar
 * events toggle the progress bar and footer, manage hands URLs to the action manager, and the open
 * methods delegate to navigation.
 */
package com.torravio.forme.app.webview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.CookieWebView
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.app.managers.actionmanager.ActionManager
import com.torravio.forme.app.managers.actionmanager.ActionManagerFactory
import com.torravio.forme.presentation.model.WebParams
import com.torravio.forme.presentation.model.YouTubeParams
import com.torravio.forme.presentation.webview.WebPresenter
import com.torravio.forme.presentation.webview.WebView

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

class WebActivity : BaseToolbarActivity<WebPresenter>(), WebView, ActionManagerFactory.WebActionListener {

  private val actionManagerFactory by inject<ActionManagerFactory>()
  private val presenter by inject<WebPresenter>()
  /**
   * Both values come from Koin properties and fall back to an empty string when unset; deviceId
   * feeds the action manager and also serves as the web view's device token.
   */
  private val deviceId: String by property("PROPERTY_DEVICEID", "")
  private val language: String by property("PROPERTY_LANGUAGE", "")

  /**
   * The listeners are held as fields so the same objects can be passed to CookieWebView in
   * initWebView; they use the lazy views, so they rely on setContentView having run.
   */
  private val onLoadingListener = object : CookieWebView.OnLoadingListener {
    override fun onLoadingUrl(loading: Boolean) {
      if (loading) {
        pbLoading.visibility = View.VISIBLE
      } else {
        pbLoading.visibility = View.GONE
      }
    }
  }
  private val onShowToolbarListener = object : CookieWebView.OnShowToolbarListener {
    override fun onShowToolbar(hasToolbar: Boolean) {
      if (hasToolbar) {
        footbar.visibility = View.VISIBLE
      } else {
        footbar.visibility = View.GONE
      }
    }
  }

  /**
   * The lazy lookups resolve on first use, which must come after setContentView in onCreate, or
   * they would find no view.
   */
  private val webview by lazy { findViewById<CookieWebView>(com.galrevik.forme.R.id.DetailActivitiyWebView) }
  private val pbLoading by lazy { findViewById<ProgressBarView>(com.galrevik.forme.R.id.pb_loading) }
  private val footbar by lazy { findViewById<RelativeLayout>(com.galrevik.forme.R.id.footbar) }

  /**
   * Stays null until onCreate, and while it is null manage returns false.
   */
  private var webActionManager: ActionManager? = null

  override fun bindPresenter(): WebPresenter {
    return presenter
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_web)

    // A missing extras bundle or a missing key gives each field its default; for example, with no
    // KEY_NAME the share name becomes the app_name string.
    presenter.url = intent.extras?.getString("KEY_URL", "") ?: ""
    presenter.shareable = intent.extras?.getBoolean("KEY_SHAREABLE", false) ?: false
    presenter.streaming = intent.extras?.getBoolean("KEY_STREAMING", false) ?: false
    presenter.needsDeviceToken = intent.extras?.getBoolean("KEY_NEEDS_DEVICETOKEN", false) ?: false
    presenter.landscape = intent.extras?.getBoolean("KEY_LANDSCAPE", false) ?: false
    presenter.nameShare = intent.extras?.getString("KEY_NAME", getString(R.string.app_name)) ?: getString(R.string.app_name)

    // Created before presenter.init(), so it already exists for any web view setup that init leads
    // to.
    webActionManager = actionManagerFactory.webActionManager(this, deviceId)

    presenter.init()
  }

  override fun onResume() {
    super.onResume()
    sendScreen("WEB_SCREEN")
  }

  override fun initToolBar() {
    super.initToolBar()

    toolbar?.initializeActionBar(getString(R.string.header_app_title))

    supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)

    // The share button is wired here, but initWebView later shows or hides it according to
    // webParams.shareable.
    findViewById<ImageButton>(R.id.buttonRight).setBackgroundResource(R.drawable.background_button_share)
    findViewById<ImageButton>(R.id.buttonRight).setOnClickListener { presenter.doShare() }
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    val id = item?.itemId
    // The home (up) item closes the activity; every other item goes to the base class.
    return if (id == android.R.id.home) {
      finish()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  /**
   * For example, with landscape true and shareable false, the device may rotate by sensor and the
   * share button is hidden; with landscape false the requested orientation is left unchanged.
   */
  override fun initWebView(cookie: String, countryCode: String, webParams: WebParams) {
    val cookieWebViewParams = CookieWebView.CookieWebViewParams().apply {
      webActionManagerView = this@WebActivity
      onLoadingListener = this@WebActivity.onLoadingListener
      onShowToolbarListener = this@WebActivity.onShowToolbarListener
      this.cookie = cookie
      this.country = countryCode
      this.language = this@WebActivity.language
      this.needsDeviceToken = webParams.needsDeviceToken
      this.deviceToken = deviceId
    }

    webview.initializeWebView(cookieWebViewParams)
    if (webParams.landscape) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    if (webParams.shareable) {
      toolbar?.showToolbarButtonRight()
    } else {
      toolbar?.hideToolbarButtonRight()
    }

    // When the URL is null, nothing is loaded.
    webParams.url?.let { webview.loadUrl(it) }
  }

  override fun manage(url: String): Boolean = webActionManager?.manage(url) ?: false

  override fun openDial(link: String) {
    navigation.goToDial(this, link)
  }

  override fun openYouTube(youTubeParams: YouTubeParams) {
    navigation.goToYouTube(this, youTubeParams)
  }

  override fun openEmail(email: String) {
    navigation.goToEmail(this, email)
  }

  override fun openWebActivity(webParams: WebParams) {
    navigation.goToWebActivity(this, webParams)
  }

  override fun openView(url: String) {
    navigation.goToView(this, url)
  }

  /**
   * Unlike the WebParams overload, this loads the URL in the current web view instead of starting
   * a new activity.
   */
  override fun openWebActivity(url: String) {
    webview.loadUrl(url)
  }

  override fun goToShare(name: String) {
    navigation.share(this, getString(R.string.ggg_share_to), name)
  }
}
