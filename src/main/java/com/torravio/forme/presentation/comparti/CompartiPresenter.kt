/*
 * Combines a cookie with the country code, then opens the view's web view with them and the stored
 * url.
 */
package com.torravio.forme.presentation.comparti

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class CompartiPresenter(
        private val getCookie: GetCookie,
        private val getCountryVM: GetCountry
) : BasePresenter<CompartiView>() {

    /**
     * Read when the combined values arrive; a null url is passed as an empty string.
     */
    var url: String? = null

    fun init() {
        // zip emits only after both sources have produced a value, and it pairs each cookie with a
        // country code.
        val observable = Observable.zip(
                getCookie.build(),
                getCountryVM.build(),
                BiFunction<String, Country, Pair<String, String>>
                    { cookie, country -> Pair(cookie, country.code) })

        executeObservable(observable, Consumer {
            view?.initWebView(it.first, it.second, url ?: "")
        })
    }
}
