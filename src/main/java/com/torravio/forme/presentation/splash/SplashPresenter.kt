/*
 * Drives startup in two entry points. start() checks the connection and either tells the view to
 * init or reports a NoInternetConnectionError. start(delay) asks CanStart: true goes home; false
 * sends a navigation event and checks the country selection. A selected country leads to loading
 * the configuration and then login; no country leads to country selection.
 */
package com.torravio.forme.presentation.splash

import com.torravio.forme.domain.interactors.CanStart
import com.torravio.forme.domain.interactors.CheckInternetConnection
import com.torravio.forme.domain.interactors.IsCountrySelected
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.model.error.NoInternetConnectionError
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.functions.Consumer

class SplashPresenter(private val canStart: CanStart,
    private val loadConfiguration: LoadConfiguration,
    private val isCountrySelected: IsCountrySelected,
    private val checkInternetConnection: CheckInternetConnection) : BasePresenter<SplashView>() {

  fun start() {
    executeInMain(checkInternetConnection, Consumer {
      if (it) {
        view?.init()
      } else {
        view?.manageError(NoInternetConnectionError())
      }
    })
  }

  fun start(delay: Long) {
    // The delay is stored on the interactor instance before it runs, so it must be assigned before
    // executeInMain.
    canStart.delay = delay
    executeInMain(canStart, Consumer {
      if (it) {
        view?.goToHomeView()
      } else {
        view?.sendEvent("NAV_SPLASH")
        checkCountry()
      }
    })
  }

  /**
   * Success always leads to the login view; any failure goes to the view's manageError.
   */
  private fun loadConfiguration() {
    execute(loadConfiguration,
        Consumer { view?.goToLoginView() },
        Consumer { view?.manageError(it) }
    )
  }

  private fun checkCountry() {
    executeInMain(isCountrySelected, Consumer {
      if (it) {
        loadConfiguration()
      } else {
        view?.goToSelectCountryView()
      }
    })
  }
}
