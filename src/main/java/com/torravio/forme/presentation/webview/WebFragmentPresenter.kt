/*
 * Prepares an embedded web page. init logs an event, waits for both the cookie and the country,
 * then passes them to the view together with the presenter's url and device-token flag.
 */
package com.torravio.forme.presentation.webview

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class WebFragmentPresenter(private val getCookie: GetCookie,
                           private val getCountry: GetCountry) : BasePresenter<WebFragmentView>() {
    var url: String? = null
    var needsDeviceToken = false

    fun init() {
        view?.sendEvent("ABRIR_WEBVIEW")

        // zip emits only after both sources have emitted, pairing them in order, and it reduces
        // the country to its code.
        executeObservable(Observable.zip(getCookie.build(),
                getCountry.build(),
                BiFunction<String, Country, Pair<String, String>> { token, country ->
                    return@BiFunction Pair(token, country.code)
                }
        ), Consumer {
            view?.initWebView(it.first, it.second, needsDeviceToken, url ?: "")
        })
    }
}
