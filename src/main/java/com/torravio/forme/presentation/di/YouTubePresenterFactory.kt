/*
 * Builds a new YouTubePresenter on each invoke with its isAnonymous and getCountry dependencies
 * resolved by type from the module's Koin context, ignoring passed parameters.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.youtube.YouTubePresenter
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class YouTubePresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> YouTubePresenter {
  override fun invoke(it: ParameterList): YouTubePresenter
      = YouTubePresenter(
      isAnonymous = module.koinContext.get(),
      getCountry = module.koinContext.get()
  )
}
