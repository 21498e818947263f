/*
 * Prepares a web page on a toolbar screen. Callers set the url and display flags, then init copies
 * them into a WebParams. When the cookie and country arrive together, init passes all three to the
 * view, and doShare sends the name and url to share.
 */
package com.torravio.forme.presentation.webview

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BaseToolbarPresenter
import com.torravio.forme.presentation.model.WebParams
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class WebPresenter(private val getCookie: GetCookie,
                   private val getCountryVM: GetCountry) : BaseToolbarPresenter<WebView>() {

    var url: String? = null
    var streaming: Boolean = false
    var shareable: Boolean = false
    var landscape: Boolean = false
    var needsDeviceToken: Boolean = false
    var nameShare: String? = null

    fun init() {
        val tokenSingle: Observable<String> = getCookie.build()
        val countrySingle: Observable<Country> = getCountryVM.build()

        // Emits a pair only after both the cookie source and the country source have emitted,
        // keeping the country's code.
        val zipSingle = Observable.zip(tokenSingle, countrySingle,
                BiFunction<String, Country, Pair<String, String>> { token, country ->
                    return@BiFunction Pair(token, country.code)
                })

        // Filled before the zip emits, so field changes made after init do not reach the view.
        val webParams = WebParams()
        webParams.url = url
        webParams.streaming = streaming
        webParams.shareable = shareable
        webParams.landscape = landscape
        webParams.needsDeviceToken = needsDeviceToken
        webParams.name = nameShare

        executeObservable(zipSingle,
                Consumer {
                    view?.initWebView(it.first, it.second, webParams)
                })
    }

    fun doShare() {
        // Joins the name and url with a space; for example, "Promo" and "page" give "Promo page".
        view?.goToShare("$nameShare $url")
    }
}
