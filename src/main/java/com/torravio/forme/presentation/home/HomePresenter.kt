/*
 * Coordinates the home screen. init checks whether the user is anonymous, then either logs out or
 * loads the configuration, builds the menu and opens the home content. After that it checks the
 * anonymous state again to choose between the anonymous alert and the terms warning with tag
 * updates. logout only asks the view for confirmation; onLogout performs it.
 */
package com.torravio.forme.presentation.home

import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.interactors.Logout
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseToolbarPresenter

import io.reactivex.functions.Consumer

class HomePresenter(private val loadConfiguration: LoadConfiguration,
    private val isAnonymous: IsAnonymous,
    private val logout: Logout
) : BaseToolbarPresenter<HomeView>() {

  /**
   * A null historyData is ignored.
   */
  fun manage(historyData: HistoryData?) {
    historyData?.let { view?.manage(it) }
  }

  fun logout() {
    view?.sendEvent("CLICK_SALIR")
    view?.showLogoutDialog()
  }

  fun onLogout() {
    view?.showLoading()
    execute(logout, Consumer {
      view?.hideLoading()
      view?.logout()
    }, Consumer { error ->
      view?.hideLoading()
      view?.manageError(error)
    })
  }

  fun sendLoyaltyPendingRequests() {
    executeInMain(isAnonymous, Consumer { anonymous ->
      if (!anonymous) {
        view?.sendLoyaltyPendingRequests()
      }
    })
  }

  /**
   * The user is logged out only when anonymous and not allowed. For example, isAnon=true with
   * allowAnonymous=false calls onLogout, while allowAnonymous=true loads normally.
   */
  fun init(historyData: HistoryData?, allowAnonymous: Boolean) {
    executeInMain(isAnonymous, Consumer { isAnon ->
      if (isAnon && !allowAnonymous) {
        onLogout()
      } else {
        load(historyData)
      }
    })
  }

  private fun load(historyData: HistoryData?) {
    view?.showLoading()
    execute(loadConfiguration, Consumer { data ->
      view?.hideLoading()
      view?.loadMenu(data.modules)
      view?.goToHome(historyData)
      // The anonymous state is queried again after the configuration arrives. An anonymous user
      // sees the alert only if the modules contain one with the anonymousPopup id.
      handleAnonymous(isAnonFun = {
        data.modules.find {
          it.id == ANONYMOUS_POPUP
        }?.let {
          view?.showAnonymousAlert(it)
        }
      }, isNotAnonFun = {
        view?.goToShowTermsAndCondsWarning()
        view?.updateTags()
      })
    }, Consumer { error ->
      view?.hideLoading()
      view?.manageError(error)
    })
  }

  /**
   * Once the IsAnonymous result arrives, exactly one of the two lambdas runs.
   */
  internal fun handleAnonymous(isAnonFun: () -> Unit, isNotAnonFun: () -> Unit) {
    executeInMain(isAnonymous, Consumer { anonymous ->
      if (anonymous) isAnonFun() else isNotAnonFun()
    })
  }

  fun sendTags() {
    view?.sendEvent("ABRIR_HOME")
  }

  companion object {
    /**
     * Module id searched for in the loaded configuration to find the anonymous popup.
     */
    private const val ANONYMOUS_POPUP = "anonymousPopup"
  }
}
