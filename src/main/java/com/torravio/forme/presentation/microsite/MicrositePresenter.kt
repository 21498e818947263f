/*
 * Drives the microsite screen: load picks the home feed when micrositeId is blank and a single
 * microsite otherwise, and both paths feed populate, which drops entries without media and renders
 * them as a carousel or a list. Widget clicks are logged first. Then the login and anonymous
 * states are zipped to choose between login, the register dialog or processing the item. Pincode
 * registration, FAB and pincode-icon visibility, and recent rules are separate interactor calls
 * whose results go straight to the view. screenWidth and micrositeId are read at load time, so set
 * them before load or reload.
 */
package com.torravio.forme.presentation.microsite

import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.IsBubblesVisible
import com.torravio.forme.domain.interactors.IsLoggedIn
import com.torravio.forme.domain.interactors.IsScanEnabled
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.interactors.LoadHome
import com.torravio.forme.domain.interactors.LoadMicrosite
import com.torravio.forme.domain.interactors.LoadRecentRules
import com.torravio.forme.domain.interactors.OnClickWidget
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.domain.interactors.ShowPincodesIcon
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.domain.model.layout.LayoutTypeMenu
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class MicrositePresenter(
  private val onClickWidget: OnClickWidget,
  private val registerPincode: RegisterPincode,
  private val isLoggedIn: IsLoggedIn,
  private val isAnonymous: IsAnonymous,
  private val loadHome: LoadHome,
  private val loadMicrosite: LoadMicrosite,
  private val loadRecentRules: LoadRecentRules,
  private val isScanEnabled: IsScanEnabled,
  private val isBubblesVisible: IsBubblesVisible,
  private val loadConfiguration: LoadConfiguration,
  private val showPincodesIcon: ShowPincodesIcon
) : BasePresenter<MicrositeView>() {

  /**
   * Copied into the home or microsite interactor before each request; it stays 0 if never
   * assigned.
   */
  var screenWidth = 0
  var micrositeId: String? = null

  fun load(historyData: HistoryData?) {

    // Null, empty and whitespace-only ids all take the home path.
    if (micrositeId.isNullOrBlank()) {
      initHome(historyData)
    } else {
      loadMicrosite()
    }

  }

  fun reload() {
    view?.showLoading()
    // Configuration is refreshed first, then the feed reloads with no history item to hand back.
    execute(loadConfiguration, Consumer {
      view?.hideLoading()
      load(null)
    }, Consumer {
      view?.hideLoading()
      view?.manageError(it)
    })
  }


  /**
   * Only the home path updates pincode-icon and FAB visibility; a microsite load leaves them
   * unchanged.
   */
  private fun initHome(historyData: HistoryData? = null) {
    loadHome(historyData)
    doInserPincodeView()
    doFabMenu()
  }

  private fun loadHome(historyData: HistoryData?) {
    view?.showLoading()

    loadHome.screenWidth = screenWidth
    execute(loadHome, Consumer {
      view?.hideLoading()
      populate(it, historyData)
    }, Consumer {
      view?.hideLoading()
      view?.manageError(it)
    })
  }

  private fun loadMicrosite() {
    view?.showLoading()

    loadMicrosite.screenWidth = screenWidth

    micrositeId?.let { id ->
      loadMicrosite.micrositeId = id

      execute(loadMicrosite, Consumer {
        view?.hideLoading()
        populate(it)
      }, Consumer {
        view?.hideLoading()
        view?.manageError(it)
      })
    }
  }


  private fun populate(listData: List<HistoryData>, historyData: HistoryData? = null) {
    // The layout is chosen from the unfiltered list, so a FullTicket entry with empty media still
    // selects the carousel even though that entry is filtered out below.
    val carrousel = listData.any { it.layout == LayoutTypeMenu.FullTicket }

    val list = listData.filter { it.media.mediaData.isNotEmpty() }

    if (list.isEmpty()) {
      view?.showEmptyView()
    } else {
      view?.hideEmptyView()
    }

    if (carrousel) {
      view?.populateCarrousel(list)
    } else {
      view?.populateList(list)
    }

    // Only the home path passes a history item, which is given to manage after the feed is
    // rendered.
    if (historyData != null) view?.manage(historyData)
  }

  fun onItemClick(historyData: HistoryData) {
    view?.sendEvent("CLICK_WIDGET", hashMapOf("ID_WIDGET" to historyData.id))
    onClickWidget.widgetId = historyData.id
    // The click is recorded without a result handler, and this happens whether or not the item has
    // actions.
    executeInIO(onClickWidget)
    // Items with no actions are only logged.
    if (historyData.actions.actionData.isNotEmpty()) {
      executeObservable(Observable.zip(isLoggedIn.build(), isAnonymous.build(),
        BiFunction<Boolean,Boolean, Pair<Boolean,Boolean>> { logged, anon ->Pair(logged,anon) }),
        Consumer { (logged,anon) ->
          val force = historyData.actions.actionData[0].forceRegister
          // Only the first action's forceRegister is checked; for example, force true and not
          // logged in gives login, force true with logged in and anonymous gives the register
          // dialog, and force false always processes.
          val shouldRegister = force && !logged
          val shouldLogin = force && anon

          when {
            // This case is tested first, so a user who is not logged in goes to login even if also
            // anonymous.
            shouldRegister  // user not logged, redirect to login/register
            -> view?.goToLogin()
            shouldLogin
            -> view?.showRegisterDialog()
            else // no registration required, we process action
            -> process(historyData)
          }
        })
    }
  }

  internal fun process(historyData: HistoryData) {

    // A fullTicket item opens the full-ticket screen unless it is already laid out as FullTicket,
    // in which case manage handles it in place.
    if (historyData.fullTicket && historyData.layout != LayoutTypeMenu.FullTicket) {
      view?.goToFullticket(historyData)
    } else {
      view?.manage(historyData)
    }

  }


  fun onSendPincode(pincode: String) {
    when {
      // Only an empty string is rejected; a blank one such as " " is still registered.
      pincode.isEmpty() -> view?.showPincodeEmptyError()
      else -> doRegisterPincode(pincode)
    }
  }

  private fun doRegisterPincode(pincode: String) {

    with(view) {
      this?.sendEvent("BUBBLES_ADD_BUBBLES_PINCODE", hashMapOf("PINCODE" to pincode))

      this?.showLoading()
    }

    registerPincode.pincode = pincode

    execute(registerPincode, Consumer {
      view?.hideLoading()
      view?.registerPincodeSuccess(it.actionPoints)
    }, Consumer {
      view?.hideLoading()
      view?.manageError(it)
    })

  }

  fun onClickVuforia() {
    view?.goToVuforia()
  }

  fun onClickQr() {
    view?.goToScanner()
  }

  private fun doFabMenu() {
    executeInMain(isScanEnabled, Consumer {
      if (it) {
        view?.showFabMenu()
      } else {
        view?.hideFabMenu()
      }
    })
  }

  private fun doInserPincodeView() {
    // The icon is hidden up front and reappears only if both bubbles visibility and the
    // pincode-icon check return true.
    view?.hideInsertPincode()
    executeInMain(isBubblesVisible, Consumer {

      if (it) {
        executeInMain(showPincodesIcon, Consumer {
          if (it) view?.showInsertPincode()
        })
      }

    })
  }

  fun loadRecentRules(isEnabled: Boolean) {
    // Rules are fetched only on the home screen and when the caller enables them; a null or empty
    // result shows nothing.
    if (micrositeId.isNullOrBlank() && isEnabled) {
      execute(loadRecentRules, Consumer {
        it?.run {
          if (isNotEmpty()) view?.showRules(this)
        }
      })
    }
  }
}
