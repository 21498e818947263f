/*
 * Loads the menu screen data and pushes it to a MenuView. loadMenu combines the modules, the
 * country and a pending-notifications flag into one MenuViewModel and renders it.
 * setNotificationsBadge refreshes only the badge. While the badge feature is off, neither method
 * looks up notifications.
 */
package com.torravio.forme.presentation.menu

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.HasNotificationsPending
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3

class MenuPresenter constructor(
  private val loadConfiguration: LoadConfiguration,
  private val getCountry: GetCountry,
  private val hasNotificationsPending: HasNotificationsPending): BasePresenter<MenuView>() {

  fun loadMenu(isBadgeNotificationsEnabled: Boolean, menu: List<ModuleData>? = null) {
    // zip emits only after every source has emitted, pairing their items in order, so rendering
    // waits for the slowest of the three.
    val observable = Observable.zip(getMenuObservable(menu), getCountry.build(),
        getPendingNotifications(isBadgeNotificationsEnabled),
        Function3 { modules: List<ModuleData>,
            country: Country,
            pending: Boolean ->
          MenuPresenter.MenuViewModel(modules, country, pending)
        })
    this.executeObservable(observable, Consumer {
      // Skipped while no view is attached; null modules are rendered as an empty list.
      view?.renderMenu(it.modules.orEmpty(), it.country, it.hasNotificationsPending)
    })
  }

  fun setNotificationsBadge(isBadgeNotificationsEnabled: Boolean) {
    if (isBadgeNotificationsEnabled) {
      execute(hasNotificationsPending, Consumer {
        if (it) view?.showNotificationsBadge() else view?.hideNotificationsBadge()
      })
    }
  }

  private fun getMenuObservable(menu: List<ModuleData>? = null): Observable<List<ModuleData>> {
    // A menu passed in by the caller is used as it is, and the configuration is not loaded.
    return menu?.let { Observable.just(menu) } ?: loadConfiguration.build().map { it.modules }
  }

  private fun getPendingNotifications(isBadgeNotificationsEnabled: Boolean): Observable<Boolean> {
    return if (isBadgeNotificationsEnabled) {
      hasNotificationsPending.build()
    } else {
      // A constant false lets the zip still complete when badges are disabled.
      Observable.just(false)
    }
  }

  data class MenuViewModel(val modules: List<ModuleData>?, val country: Country,
      val hasNotificationsPending: Boolean = false)
}
