/*
 * Hosts a pull-to-refresh web page whose URL comes from the fragment arguments and whose title and
 * link handling go through the host activity when it implements HomeView. onCreate hands the URL
 * to the presenter and sets the action bar, onViewCreated wires refresh and touch handling and
 * then calls presenter.init, and the presenter drives the screen back through the SocialView
 * methods initWebView, load and showEmptyView.
 */
package com.torravio.forme.app.social

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.CookieWebView
import com.torravio.forme.app.base.views.ProgressBarCocaColaView
import com.torravio.forme.app.base.views.RefreshLayout
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.social.SocialPresenter
import com.torravio.forme.presentation.social.SocialView

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

class SocialFragment : BaseFragment<SocialPresenter>() , SocialView {

    private var parent: HomeView? = null

    override fun bindPresenter(): SocialPresenter {
        return presenter
    }

    val presenter: SocialPresenter by inject()

    /**
     * Language read from a Koin property, empty when that property is not set; it is passed to the
     * web view in initWebView.
     */
    private val language: String by property("PROPERTY_LANGUAGE", "")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that is not a HomeView leaves parent null, so every parent call below is
        // skipped and manage returns false.
        parent = if (context is HomeView) context else null
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing URL argument becomes an empty string rather than null.
        presenter.url =  arguments?.getString("KEY_URL", "")?:""

        // The title is read from the "KEY_TITLE" argument, empty when absent.
        parent?.initializeActionBar(arguments?.getString("KEY_TITLE", "")?:"")
        parent?.hideBubbles()
    }

    override fun onResume() {
        super.onResume()
        sendScreen("SOCIAL_SCREEN")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_social, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // A refresh gesture asks the presenter to load again.
            presenter.load()
        }

        view.findViewById<CookieWebView>(R.id.cookieWebView).setOnTouchListener { v, event ->

            // pull-to-refresh is only allowed while the web content is scrolled to the top
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The check happens only on ACTION_DOWN, so the enabled state set at the start of
                // a gesture lasts for that whole gesture.
                view.findViewById<RefreshLayout>(R.id.refreshLayout)?.isEnabled = v.scrollY == 0
            }

            // Returning false leaves the event unconsumed so the web view still scrolls and
            // handles taps.
            return@setOnTouchListener false
        }

        presenter.init()
    }

    override fun initWebView(cookie: String, countryCode: String) {
        val params: CookieWebView.CookieWebViewParams = CookieWebView.CookieWebViewParams()
        // Passing this fragment lets the web view ask manage() whether a URL is handled by the
        // host.
        params.webActionManagerView = this
        params.onLoadingListener = object : CookieWebView.OnLoadingListener {
            override fun onLoadingUrl(loading: Boolean) {
                val pbLoading = view?.findViewById<ProgressBarCocaColaView>(R.id.pbLoading)
                // The progress bar lookup goes through view?, so loading callbacks after the view
                // is destroyed change nothing.
                if (loading) pbLoading?.visibility = View.VISIBLE else pbLoading?.visibility = View.GONE
            }
        }
        params.cookie = cookie
        params.country = countryCode
        params.language = language
        view?.findViewById<CookieWebView>(R.id.cookieWebView)?.initializeWebView(params)
    }

    override fun load(url: String) {
        // Hides any empty state left from an earlier showEmptyView before loading the new page.
        view?.findViewById<View>(R.id.emptyView)?.visibility = View.GONE
        view?.findViewById<CookieWebView>(R.id.cookieWebView)?.loadUrl(url)
    }

    override fun showEmptyView() {
        view?.findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
    }

    override fun manage(url: String) = parent?.manage(url) ?: false

    companion object {

        fun newInstance(title: String, url: String): Fragment {
            return SocialFragment().apply {
                // A freshly built fragment has no arguments, so a Bundle is created before the URL
                // is stored in it.
                if (arguments == null) arguments = Bundle()
                arguments?.putString("KEY_URL", url)
                setTitle(title)
            }
        }
    }
}
