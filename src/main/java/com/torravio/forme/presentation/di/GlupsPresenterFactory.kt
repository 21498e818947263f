/*
 * Builds a new GlupsPresenter on each invoke, taking its five collaborators from the module's Koin
 * context; the parameters Koin passes are ignored.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.glups.GlupsPresenter
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class GlupsPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> GlupsPresenter {
  /**
   * get() picks each argument by the parameter's declared type.
   */
  override fun invoke(it: ParameterList): GlupsPresenter
      = GlupsPresenter(
      isAnonymous = module.koinContext.get(),
      loadGlups = module.koinContext.get(),
      searchGlups = module.koinContext.get(),
      switchLike = module.koinContext.get(),
      onClickWidget = module.koinContext.get()
  )
}
