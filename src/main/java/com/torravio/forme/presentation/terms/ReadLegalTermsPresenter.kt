/*
 * Shows legal terms for reading only. It sends an event, combines one cookie and one country into
 * a pair, sets up the web view with the cookie and country code, and then loads the url if one is
 * set.
 */
package com.torravio.forme.presentation.terms

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReadLegalTermsPresenter(private val getCookie: GetCookie,
                              private val getCountry: GetCountry) : BasePresenter<ReadLegalTermsView>() {

  /**
   * Null leaves the web view set up with nothing loaded; an empty string is still passed to
   * loadUrl.
   */
  var url: String? = null

  fun loadTerms() {
    url?.let {
      view?.loadUrl(it)
    }
  }

  fun init() {
    // Sent before the zip runs, so it fires even if the cookie or the country never arrives.
    view?.sendEvent("ABRIR_TYC")
    val observableCookie = getCookie.build()
    val observableCountry = getCountry.build()
    val observable = Observable.zip(observableCookie, observableCountry,
        { cookie: String, country: Country -> Pair(cookie, country.code) } )
    executeObservable(observable,
        Consumer { (cookie, countryCode) ->
          view?.initWebView(cookie, countryCode)
          loadTerms()
        })
  }
}
