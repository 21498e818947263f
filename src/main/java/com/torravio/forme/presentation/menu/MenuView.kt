/*
 * Screen contract that MenuPresenter drives: full menu rendering plus separate calls to show or
 * hide the badge.
 */
package com.torravio.forme.presentation.menu

import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.base.BaseView

interface MenuView : BaseView {
  fun renderMenu(modules: List<ModuleData>, country: Country, hasNotificationsPending: Boolean)
  fun showNotificationsBadge()
  fun hideNotificationsBadge()
}
