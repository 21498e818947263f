/*
 * Assembles a MenuPresenter from three interactors, LoadConfiguration, GetCountry and
 * HasNotificationsPending, fetched by class from the Koin registry of the module given at
 * construction; a new presenter is created on each invoke.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.HasNotificationsPending
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.presentation.menu.MenuPresenter
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class MenuPresenterFactory(private val module: ModuleDefinition) : Function1<ParameterList, MenuPresenter> {

    override fun invoke(p: ParameterList): MenuPresenter {
        // Arguments are passed positionally, so the resolve calls must stay in the constructor's
        // order: LoadConfiguration, then GetCountry, then HasNotificationsPending.
        return MenuPresenter(module.koinContext.instanceRegistry.resolve<LoadConfiguration>(InstanceRequest("", LoadConfiguration::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<GetCountry>(InstanceRequest("", GetCountry::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<HasNotificationsPending>(InstanceRequest("", HasNotificationsPending::class, null, emptyParameterDefinition())))
    }
}
