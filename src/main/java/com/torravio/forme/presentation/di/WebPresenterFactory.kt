/*
 * Builds a new WebPresenter on each invoke with its getCookie and getCountryVM dependencies
 * resolved by type from the module's Koin context; passed parameters are ignored.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.webview.WebPresenter
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class WebPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> WebPresenter {
  override fun invoke(it: ParameterList): WebPresenter
      = WebPresenter(
      getCookie = module.koinContext.get(),
      getCountryVM = module.koinContext.get()
  )
}
