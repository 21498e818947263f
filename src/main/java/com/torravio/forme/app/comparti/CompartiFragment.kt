/*
 * Shows a titled web page inside the home screen. newInstance packs a title and URL into the
 * arguments, onCreate pushes the title to the hosting HomeView, and onViewCreated hands the URL to
 * the presenter and starts it. The presenter answers through initWebView, which configures the
 * CookieWebView with cookie, country, language and device id and then loads the page. Loading
 * state and URL handling are forwarded to the host, so every host call is skipped when the
 * activity is not a HomeView.
 */
package com.torravio.forme.app.comparti

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.CookieWebView
import com.torravio.forme.presentation.comparti.CompartiPresenter
import com.torravio.forme.presentation.comparti.CompartiView
import com.torravio.forme.presentation.home.HomeView
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

class CompartiFragment : BaseFragment<CompartiPresenter>(), CompartiView {

    /**
     * Read from Koin properties; an unset property yields an empty string rather than failing.
     */
    private val deviceId: String by property("PROPERTY_DEVICEID", "")
    private val language: String by property("PROPERTY_LANGUAGE", "")

    private val presenter: CompartiPresenter by inject()

    /**
     * Set only while attached; null when the host activity does not implement HomeView, which
     * makes every parent call a no-op.
     */
    private var parent: HomeView? = null

    companion object {

        fun newInstance(title: String, url: String) = CompartiFragment().apply {

            arguments = Bundle()
            arguments?.putString("KEY_TITLE", title)
            arguments?.putString("KEY_URL", url)
        }
    }

    override fun bindPresenter(): CompartiPresenter = presenter

    override fun onAttach(context: Context) {

        super.onAttach(context)
        parent = (context as? HomeView)
    }

    override fun onDetach() {

        super.onDetach()
        parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // onAttach has already run at this point, so parent is available; a missing title becomes
        // an empty action bar title.
        val title = arguments?.getString("KEY_TITLE", "") ?: ""
        parent?.initializeActionBar(title)
        parent?.hideBubbles()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(com.torravio.forme.R.layout.fragment_comparti, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The URL must be set before init so the presenter has it when it starts.
        presenter.url = arguments?.getString("KEY_URL", "") ?: ""
        presenter.init()
    }

    /**
     * Uses requireView, so it may only be called between onViewCreated and onDestroyView.
     */
    override fun initWebView(cookie: String, countryCode: String, url: String) {

        CookieWebView.CookieWebViewParams().apply {

            webActionManagerView = this@CompartiFragment
            onLoadingListener = object : CookieWebView.OnLoadingListener {

                override fun onLoadingUrl(loading: Boolean) {

                    if (loading) {
                        parent?.showLoading()
                    } else {
                        parent?.hideLoading()
                    }
                }

            }
            this.cookie = cookie
            country = countryCode
            this.language = this@CompartiFragment.language
            needsDeviceToken = false
            deviceToken = deviceId
        }.let {

            requireView().findViewById<CookieWebView>(com.torravio.forme.R.id.cookieWebView).initializeWebView(it)
        }

        // An empty URL leaves the web view configured but with nothing loaded.
        if (url.isNotEmpty()) {

            requireView().findViewById<CookieWebView>(com.torravio.forme.R.id.cookieWebView).loadUrl(url)
        }
    }

    /**
     * Without a host, the URL is reported as not handled.
     */
    override fun manage(url: String): Boolean = parent?.manage(url) ?: false
}
