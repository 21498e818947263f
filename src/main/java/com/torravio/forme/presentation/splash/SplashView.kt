/*
 * Setup and navigation targets that the splash presenter chooses between.
 */
package com.torravio.forme.presentation.splash

import com.torravio.forme.presentation.base.BaseView

interface SplashView : BaseView {

  fun init()
  fun goToHomeView()
  fun goToLoginView()
  fun goToSelectCountryView()
}
