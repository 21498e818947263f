/*
 * Builds a new LoginPresenter on each invoke from eight dependencies resolved by type through the
 * module's Koin context; passed parameters are ignored.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.login.LoginPresenter
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class LoginPresenterFactory(private val module: ModuleDefinition): (ParameterList) -> LoginPresenter {
  /**
   * language alone is not found by type: it is read as a String from Koin's properties under the
   * PROPERTY_LANGUAGE key.
   */
  override fun invoke(it: ParameterList): LoginPresenter
      = LoginPresenter(
      validatorManager = module.koinContext.get(),
      loginWithEmail = module.koinContext.get(),
      loginWithFacebook = module.koinContext.get(),
      recoveryPassword = module.koinContext.get(),
      getCountry = module.koinContext.get(),
      isLoggedIn = module.koinContext.get(),
      logout = module.koinContext.get(),
      language = module.koinContext.propertyResolver.getProperty<String>("PROPERTY_LANGUAGE"),
      dateManager = module.koinContext.get()
  )

}
