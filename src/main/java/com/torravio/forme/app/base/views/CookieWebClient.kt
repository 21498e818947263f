/*
 * Forwards WebView page events to optional listeners: page start and finish toggle a loading flag,
 * and whether the URL contains "notoolbar" decides if the toolbar is shown. Navigation requests
 * are first offered to a WebActionManagerView, which can claim them; otherwise default
 * WebViewClient handling applies. Load errors replace the content with an inline HTML page.
 */
package com.torravio.forme.app.base.views

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.torravio.forme.presentation.managers.WebActionManagerView

class CookieWebClient(
        private val webActionManagerView: WebActionManagerView? = null,
        private val onShowToolbarListener: CookieWebView.OnShowToolbarListener? = null,
        private val onLoadingListener: CookieWebView.OnLoadingListener? = null
) : WebViewClient() {

	override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
		super.onPageStarted(view, url, favicon)
		onLoadingListener?.onLoadingUrl(true)
		// Only hides here; showing again is left to onPageFinished, which reports the toolbar
		// state for every finished URL.
		if (url?.contains("notoolbar") == true) {
			onShowToolbarListener?.onShowToolbar(false)
		}
	}

	override fun onPageFinished(view: WebView, url: String) {
		super.onPageFinished(view, url)
		onLoadingListener?.onLoadingUrl(false)
		// For example, ".../page?notoolbar" reports false and ".../home" reports true.
		onShowToolbarListener?.onShowToolbar(!url.contains("notoolbar"))
	}

	@TargetApi(Build.VERSION_CODES.M)
	override fun onReceivedError(view: WebView?, req: WebResourceRequest?, rerr: WebResourceError?) {
		// Failing sub-resources such as images or scripts are ignored; only a failing main
		// document swaps the page.
		if (req?.isForMainFrame == true) {
			goToNoConnection(view)
		}
	}

	/**
	 * This older callback carries no request, so every reported error swaps the page.
	 */
	override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
		goToNoConnection(view)
	}

	private fun goToNoConnection(view: WebView?) {
		view?.loadData("<html><body><center> <h1> <b></b> </h1></center></body></html>", "text/html", null)
	}

	@TargetApi(Build.VERSION_CODES.N)
	override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = customShouldOverrideUrlLoading(request?.url.toString()) || super.shouldOverrideUrlLoading(view, request)

	override fun shouldOverrideUrlLoading(view: WebView, url: String):Boolean =
			customShouldOverrideUrlLoading(url)
					|| super.shouldOverrideUrlLoading(view, url)

	/**
	 * Returning true stops the WebView from loading the URL; with no manager the result is false,
	 * so the URL loads normally.
	 */
	private fun customShouldOverrideUrlLoading(url: String): Boolean = webActionManagerView?.manage(url) ?: false

}
