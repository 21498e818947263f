/*
 * Shows a web page inside a CookieWebView, driven by WebFragmentPresenter. newInstance packs
 * WebParams into the fragment arguments. onCreate reads the title for the host's action bar, and
 * onViewCreated hands the URL and device-token flag to the presenter before calling init(). The
 * presenter then calls initWebView back with the cookie and country code to configure and load the
 * view. URL handling requested by the web view is passed up to the host through manage().
 */
package com.torravio.forme.app.webview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.CookieWebView
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.model.WebParams
import com.torravio.forme.presentation.webview.WebFragmentPresenter
import com.torravio.forme.presentation.webview.WebFragmentView
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

class WebFragment : BaseFragment<WebFragmentPresenter>(), WebFragmentView {

    private val presenter: WebFragmentPresenter by inject()
    /**
     * Read from a Koin property, defaulting to an empty string when it is not set; it is sent to
     * the web view as its deviceToken.
     */
    private val deviceId: String by property("PROPERTY_DEVICEID", "")
    private val language: String by property("PROPERTY_LANGUAGE", "")
    /**
     * Set only when the host context implements HomeView; otherwise it stays null, so the
     * action-bar calls do nothing and manage() returns false.
     */
    private var parent: HomeView? = null

    override fun bindPresenter(): WebFragmentPresenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parent = context as? HomeView
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the KEY_NAME entry are missing, the title falls back to an empty
        // string.
        val name = arguments?.let { it.getString("KEY_NAME", "") as String } ?: ""
        parent?.initializeActionBar(name)
        parent?.hideBubbles()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both presenter fields are assigned before presenter.init() is called, so they already
        // hold the argument values when init runs.
        presenter.url = arguments?.let { it.getString("KEY_URL", "") as String } ?: ""
        presenter.needsDeviceToken = arguments?.getBoolean("KEY_NEEDS_DEVICETOKEN", false) ?: false
        presenter.init()
    }

    /**
     * Uses requireView(), so it must run only while the fragment has a view; otherwise
     * requireView() throws IllegalStateException.
     */
    override fun initWebView(cookie: String, countryCode: String, needsDeviceToken : Boolean, url: String) {
        val cookieWebViewParams = CookieWebView.CookieWebViewParams()
        cookieWebViewParams.webActionManagerView = this

        cookieWebViewParams.onLoadingListener = object: CookieWebView.OnLoadingListener {
            override fun onLoadingUrl(active: Boolean) {
                if (active)
                    // The safe call means a layout without pb_loading simply skips the visibility
                    // change.
                    requireView().findViewById<ProgressBarView>(R.id.pb_loading)?.visibility = View.VISIBLE
                else
                    requireView().findViewById<ProgressBarView>(R.id.pb_loading)?.visibility = View.GONE
            }
        }

        cookieWebViewParams.onShowToolbarListener = object: CookieWebView.OnShowToolbarListener {
            override fun onShowToolbar(active: Boolean) {
                if (active)
                    // Shows or hides the footbar layout whenever the web view reports that its
                    // toolbar should change.
                    requireView().findViewById<RelativeLayout>(R.id.footbar)?.visibility = View.VISIBLE
                else
                    requireView().findViewById<RelativeLayout>(R.id.footbar)?.visibility = View.GONE
            }
        }

        cookieWebViewParams.cookie = cookie
        cookieWebViewParams.country = countryCode
        cookieWebViewParams.language = language
        cookieWebViewParams.needsDeviceToken = needsDeviceToken
        cookieWebViewParams.deviceToken = deviceId

        // The web view is configured before any URL is loaded, so the first request already
        // carries the cookie, country and token settings.
        requireView().findViewById<CookieWebView>(R.id.DetailActivitiyWebView).initializeWebView(cookieWebViewParams)

        // With an empty URL the web view is only configured and loads nothing.
        if(url.isNotEmpty()) {
            requireView().findViewById<CookieWebView>(R.id.DetailActivitiyWebView).loadUrl(url)
        }
    }

    override fun manage(url: String): Boolean {
        // Falls back to false when there is no HomeView host.
        return parent?.manage(url)?: false
    }

    companion object {

        fun newInstance(webParams: WebParams): WebFragment {
            val fragment = WebFragment()
            // A new fragment has null arguments, so this first put goes to the run block, which
            // creates the Bundle. Each later put finds that Bundle and writes into it, because put
            // methods return Unit rather than null.
            fragment.arguments?.putString("KEY_URL", webParams.url) ?: fragment.run {
                this.arguments = Bundle()
                this.arguments?.putString("KEY_URL", webParams.url)
            }
            fragment.arguments?.putBoolean("KEY_SHAREABLE", webParams.shareable) ?: fragment.run {
                this.arguments = Bundle()
                this.arguments?.putBoolean("KEY_SHAREABLE", webParams.shareable)
            }
            fragment.arguments?.putBoolean("KEY_STREAMING", webParams.streaming) ?: fragment.run {
                this.arguments = Bundle()
                this.arguments?.putBoolean("KEY_STREAMING", webParams.streaming)
            }
            fragment.arguments?.putBoolean("KEY_NEEDS_DEVICETOKEN", webParams.needsDeviceToken) ?: fragment.run {
                this.arguments = Bundle()
                this.arguments?.putBoolean("KEY_NEEDS_DEVICETOKEN", webParams.needsDeviceToken)
            }
            fragment.arguments?.putBoolean("KEY_LANDSCAPE", webParams.landscape) ?: fragment.run {
                this.arguments = Bundle()
                this.arguments?.putBoolean("KEY_LANDSCAPE", webParams.landscape)
            }
            fragment.arguments?.putString("KEY_NAME", webParams.name) ?: fragment.run {
                this.arguments = Bundle()
                this.arguments?.putString("KEY_NAME", webParams.name)
            }
            return fragment
        }
    }
}
