/*
 * A WebView that sends a session cookie and app headers with its loads. The constructors only
 * apply fixed settings. initializeWebView must run before any loadUrl, because it fills the
 * lateinit cookie and customHeaders that loadUrl reads, sets the cookie for the API base URL and
 * installs a CookieWebClient wired to the listeners in CookieWebViewParams. Each loadUrl sets the
 * cookie again for the target URL, then loads with the headers if a connected network is reported,
 * or shows an inline HTML page otherwise.
 */
package com.torravio.forme.app.base.views

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.torravio.forme.app.getFixedContext
import com.torravio.forme.presentation.managers.WebActionManagerView

class CookieWebView : WebView {
	
	/**
	 * Set only in initializeWebView; reading either one earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var cookie: String
	private lateinit var customHeaders: HashMap<String, String>

	fun initializeWebView(cookieWebViewParams: CookieWebViewParams) {

		cookie = cookieWebViewParams.cookie

		customHeaders = hashMapOf("X-app-version" to "ANDROID_105",
				"X-app-country" to cookieWebViewParams.country,
				"X-app-language" to cookieWebViewParams.language)

		// The device token header is added only when the flag is set; a filled deviceToken alone
		// is not sent.
		if (cookieWebViewParams.needsDeviceToken) {
			customHeaders["X-app-devicetoken"] = cookieWebViewParams.deviceToken
		}

		// The base URL comes from the "forme.api.url" system property or its fallback, plus a
		// trailing slash; loadUrl compares against this same string.
		setSessionCookie(System.getProperty("forme.api.url", "https://api.backend-host.example") + "/")

		// Mixed content mode exists only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
		}
		webViewClient = CookieWebClient(cookieWebViewParams.webActionManagerView,
				cookieWebViewParams.onShowToolbarListener,
				cookieWebViewParams.onLoadingListener)
	}
	
	
	/**
	 * Every constructor applies the same settings; none sets the cookie, headers or client.
	 */
	constructor(context: Context) : super(context.getFixedContext(context)) {
		
		initsParametersWebView()
	}
	
	constructor(context: Context, attr: AttributeSet) : super(context.getFixedContext(context), attr) {
		
		initsParametersWebView()
	}
	
	constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context.getFixedContext(context), attr, defStyleAttr) {
		
		initsParametersWebView()
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	constructor(context: Context, attr: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context.getFixedContext(context), attr, defStyleAttr, defStyleRes) {
		
		initsParametersWebView()
	}
	
	private fun initsParametersWebView() {
		settings.useWideViewPort = true
		settings.setSupportZoom(true)
		settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
		settings.javaScriptEnabled = true
		settings.loadWithOverviewMode = true
		settings.setGeolocationEnabled(true)
		settings.domStorageEnabled = true
		settings.allowContentAccess = true

		//Not Restricted paths to access
		settings.allowFileAccess = true
		
		// Pages are always fetched from the network instead of the cache.
		settings.cacheMode = WebSettings.LOAD_NO_CACHE

		isScrollbarFadingEnabled = true
		scrollBarStyle = SCROLLBARS_OUTSIDE_OVERLAY
	}

	private fun goToNoConnection() {
		loadData("<html><body><center> <h1> <b></b> </h1></center></body></html>", "text/html", null)
	}


	/**
	 * Picks the cookie API by SDK level; both paths set the same cookie for the given URL.
	 */
	private fun setSessionCookie(url: String) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setSessionCookieApiLevel21(url, cookie)
		} else {
			setSessionCookieLessThan21ApiLevel(url, cookie)
		}
	}

	@Suppress("DEPRECATION")
	private fun setSessionCookieLessThan21ApiLevel(url: String,
												   cookie: String) {
		CookieManager.getInstance().run {
			// Only this pre-Lollipop path clears all existing cookies first; the Lollipop path
			// keeps them.
			removeAllCookie()
			setAcceptCookie(true)
			setCookie(url, cookie)

		}
		// createInstance must come before getInstance, which otherwise throws; sync writes the
		// cookies to storage.
		CookieSyncManager.createInstance(context)
		CookieSyncManager.getInstance().sync()

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private fun setSessionCookieApiLevel21(url: String,
										   cookie: String) {
		CookieManager.getInstance().run {
			setAcceptCookie(true)
			// Lets pages in this view set and send third-party cookies.
			setAcceptThirdPartyCookies(this@CookieWebView, true)
			setCookie(url, cookie)
			// Writes the cookies to persistent storage right away.
			flush()
		}
	}
	
	override fun loadUrl(url: String?) {
		// A null URL is ignored entirely.
		if (url != null) {
			// The base URL already got its cookie in initializeWebView, so only other URLs set it
			// here.
			if (System.getProperty("forme.api.url", "https://api.backend-host.example") + "/" != url) {
				setSessionCookie(url)
			}
			if (checkInternetConnection()) {
				super.loadUrl(url, customHeaders)
			} else {
				goToNoConnection()
			}
		}
	}

	/**
	 * False when there is no active network; otherwise the network's isConnected value.
	 */
	private fun checkInternetConnection(): Boolean = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let {
		it.isConnected
	} ?: false


	/**
	 * Filled by the caller before initializeWebView; a listener left null just turns that callback
	 * off.
	 */
	class CookieWebViewParams {
		var cookie = ""
		var webActionManagerView: WebActionManagerView? = null
		var onShowToolbarListener: CookieWebView.OnShowToolbarListener? = null
		var onLoadingListener: CookieWebView.OnLoadingListener? = null

		var country = ""
		var language = ""
		var needsDeviceToken = false
		var deviceToken = ""
	}

	interface OnShowToolbarListener {
		fun onShowToolbar(hasToolbar: Boolean)
	}

	interface OnLoadingListener {
		fun onLoadingUrl(loading: Boolean)
	}
}
