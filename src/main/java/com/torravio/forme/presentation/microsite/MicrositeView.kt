/*
 * Defines the screen callbacks the microsite presenter uses to render feeds, navigate, toggle the
 * FAB menu, pincode entry and empty state, and show pincode results and rules. Loading and error
 * callbacks come from the inherited interfaces.
 */
package com.torravio.forme.presentation.microsite

import com.torravio.forme.domain.model.bubbles.Rule
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.managers.HomeActionManagerView

interface MicrositeView : BaseView, LoadingView, HomeActionManagerView {

  fun populateCarrousel(listData: List<HistoryData>)

  fun populateList(listData: List<HistoryData>)

  fun goToFullticket(historyData: HistoryData)

  /**
   * Receives the actionPoints value from a successful pincode registration result.
   */
  fun registerPincodeSuccess(actionPoints: Int)

  fun showPincodeError(error: String)

  fun goToVuforia()

  fun goToScanner()

  fun showFabMenu()

  fun hideFabMenu()

  fun showPincodeEmptyError()
  fun showRegisterDialog()
  fun goToLogin()

  fun showEmptyView()
  fun hideEmptyView()

  fun showInsertPincode()
  fun hideInsertPincode()

  fun showRules(rules: List<Rule>)

}
