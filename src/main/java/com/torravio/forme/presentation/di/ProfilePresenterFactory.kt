/*
 * Builds a new ProfilePresenter on each invoke, resolving all seven dependencies by type through
 * the module's Koin context; the parameter list Koin passes is ignored.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.profile.ProfilePresenter
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class ProfilePresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> ProfilePresenter {
  /**
   * Argument order here need not match the constructor, since each is passed by name.
   */
  override fun invoke(it: ParameterList): ProfilePresenter
      = ProfilePresenter(
      dateManager = module.koinContext.get(),
      editProfile = module.koinContext.get(),
      loadProfile = module.koinContext.get(),
      getCountry = module.koinContext.get(),
      getGenderList = module.koinContext.get(),
      getStateList = module.koinContext.get(),
      getCitiesList = module.koinContext.get()
  )

}
