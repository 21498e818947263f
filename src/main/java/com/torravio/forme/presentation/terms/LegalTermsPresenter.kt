/*
 * Shows legal terms in a web view and handles accepting them. init combines a cookie and a
 * country, sets up the web view with the viewport flag and, when url is non-empty and the
 * connection check passes, loads it. It then shows or hides the checkbox and accept button
 * according to checkEnabled. onClickAcceptLegalTerms reads the same flags, so they must be set
 * before either call.
 */
package com.torravio.forme.presentation.terms

import com.torravio.forme.domain.interactors.AcceptTerms
import com.torravio.forme.domain.interactors.CheckInternetConnection
import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BaseToolbarPresenter

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LegalTermsPresenter(internal val checkInternetConnection: CheckInternetConnection,
                          private val acceptTerms: AcceptTerms,
                          private val getCookie: GetCookie,
                          private val getCountry: GetCountry) : BaseToolbarPresenter<LegalTermsView>() {

  /**
   * These fields decide which branches init and onClickAcceptLegalTerms take, so they must hold
   * their values before those calls.
   */
  var url: String = ""
  var titleState: String = ""
  var checkEnabled: Boolean = false
  var viewportEnabled: Boolean = false
  var userhash: String = ""
  /**
   * When true, a checked acceptance is sent through AcceptTerms before termsAccepted; when false,
   * the view is told at once.
   */
  var sendResult: Boolean = false

  /**
   * Example: checkEnabled false accepts whatever checked is; checkEnabled true with checked false
   * shows showNoTermsAccepted; checkEnabled, checked and sendResult all true sends the request.
   */
  fun onClickAcceptLegalTerms(checked: Boolean) {
    if (checkEnabled) {
      if (checked) {
        view?.sendEvent("ACEPTAR_TC")
        if (sendResult) {
          sendAcceptTerms()
        } else {
          view?.termsAccepted()
        }
      } else {
        view?.showNoTermsAccepted()
      }
    } else {
      view?.termsAccepted()
    }
  }

  private fun sendAcceptTerms() {
    // Both consumers below hide the loading shown here before reporting their result.
    view?.showLoading()
    // userhash is stored on the interactor instance before execute, so it is copied here on each
    // send.
    acceptTerms.userhash = userhash
    execute(acceptTerms,
        Consumer {
          view?.hideLoading()
          view?.termsAccepted()
        },
        Consumer {
          view?.hideLoading()
          view?.showAcceptTermsError()
        }
    )
  }

  fun init() {
    val observableCookie = getCookie.build()
    val observableCountry = getCountry.build()
    val observable = Observable.zip(observableCookie, observableCountry,
        { cookie: String, country: Country -> Pair(cookie, country.code) } )
    executeObservable(observable,
        Consumer { (cookie, countryCode) ->
          view?.initWebView(cookie, countryCode, viewportEnabled)
          // An empty url skips the connection check entirely, leaving only the web view setup with
          // no page or buttons changed.
          if (url.isNotEmpty()) {
            executeInMain(checkInternetConnection, Consumer {
              if (it) {
                view?.loadUrl(url)
                if (checkEnabled) {
                  view?.showCheckbox()
                  view?.showAcceptButton()
                } else {
                  view?.hideCheckbox()
                  view?.hideAcceptButton()
                }
              } else {
                view?.noConnectionError()
              }
            })
          }
        })
  }
}
