/*
 * Builds a new HomePresenter on each invoke from its loadConfiguration, isAnonymous and logout
 * dependencies, each resolved by type through the module's Koin context; passed parameters are
 * ignored.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.home.HomePresenter
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class HomePresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> HomePresenter {
  override fun invoke(it: ParameterList): HomePresenter
      = HomePresenter(
      loadConfiguration = module.koinContext.get(),
      isAnonymous = module.koinContext.get(),
      logout = module.koinContext.get()
  )
}
