/*
 * Builds a new LegalTermsPresenter on each invoke, resolving checkInternetConnection, acceptTerms,
 * getCookie and getCountry by type from the module's Koin context.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.terms.LegalTermsPresenter
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class LegalTermsPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> LegalTermsPresenter {
  /**
   * Parameters passed by Koin are ignored.
   */
  override fun invoke(it: ParameterList): LegalTermsPresenter
      = LegalTermsPresenter(
      checkInternetConnection = module.koinContext.get(),
      acceptTerms = module.koinContext.get(),
      getCookie = module.koinContext.get(),
      getCountry = module.koinContext.get()
  )
}
