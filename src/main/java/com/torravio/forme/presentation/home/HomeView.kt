/*
 * Lists what the home screen must provide: loading, menu and navigation, the logout dialog and
 * flow, the anonymous alert, terms warning, tags and the glups pincode entry. It also inherits the
 * toolbar, action-manager, web-action and notification contracts.
 */
package com.torravio.forme.presentation.home

import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.managers.HomeActionManagerView
import com.torravio.forme.presentation.managers.WebActionManagerView
import com.torravio.forme.presentation.notifications.OnNotificationsListener

interface HomeView : BaseToolbarView, LoadingView, HomeActionManagerView,
  OnNotificationsListener, WebActionManagerView {

  fun showLogoutDialog()
  fun logout()
  fun goToLogin()
  fun loadMenu(modules: List<ModuleData>)
  fun goToHome(historyData: HistoryData?)
  fun initializeActionBarOnlyLogo()
  fun initializeActionBar(name: String)
  fun sendLoyaltyPendingRequests()
  fun showAnonymousAlert(anonymousModule: ModuleData)

  fun updateTags()
  fun goToShowTermsAndCondsWarning()
  /**
   * Receives the same widgetId, imageUrl and last values that GlupsPincodePresenter holds as
   * fields.
   */
  fun goToGlupsPincode(widgetId: String, imageUrl: String, last: Int)

  fun showPincodeEmptyError()
  fun showPincodeError(message: String)
  /**
   * Unlike the GlupsPincodeView method of the same name, this one takes only the points and no
   * last value.
   */
  fun registerPincodeSuccess(pointsAdded: Int)
}
