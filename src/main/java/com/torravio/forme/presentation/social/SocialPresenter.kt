/*
 * Combines one cookie and one country from their interactors into a pair with Observable.zip, and
 * hands the cookie and the country code to the view to set up its web view. After that it either
 * loads the stored url or shows the empty view when no url has been set.
 */
package com.torravio.forme.presentation.social

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SocialPresenter(private val getCookie: GetCookie,
                      private val getCountry: GetCountry) : BasePresenter<SocialView>() {

  /**
   * Read only after the zip emits, so it must be assigned before that; null or empty shows the
   * empty view instead.
   */
  var url: String? = null

  fun init() {
    val observableCookie = getCookie.build()
    val observableCountry = getCountry.build()
    // zip emits only once both sources have produced an item; if either completes without one, the
    // consumer below never runs.
    val observable = Observable.zip(observableCookie, observableCountry,
        { cookie: String, country: Country -> Pair(cookie, country.code) } )
    view?.sendEvent("ABRIR_REDES_SOCIALES")
    executeObservable(observable,
        Consumer { (cookie, countryCode) ->
          view?.initWebView(cookie, countryCode)
          if (url.isNullOrEmpty()) {
            view?.showEmptyView()
          } else {
            load()
          }
        })
  }

  /**
   * Does nothing for a null url, but an empty string is still passed to the view.
   */
  fun load() {
    url?.let {
      view?.load(it)
    }
  }
}
