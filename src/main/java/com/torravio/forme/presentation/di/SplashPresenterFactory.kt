/*
 * Builds a SplashPresenter from four interactors, CanStart, LoadConfiguration, IsCountrySelected
 * and CheckInternetConnection, each resolved by class through the Koin registry of the module held
 * by the factory. The presenter is created anew per invoke, with its dependencies looked up at
 * that moment.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.CanStart
import com.torravio.forme.domain.interactors.CheckInternetConnection
import com.torravio.forme.domain.interactors.IsCountrySelected
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.presentation.splash.SplashPresenter
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class SplashPresenterFactory(private val module: ModuleDefinition) : Function1<ParameterList, SplashPresenter> {

    override fun invoke(p: ParameterList): SplashPresenter {
        // The four resolve calls run left to right and are passed positionally, so their order
        // must match the SplashPresenter constructor.
        return SplashPresenter(module.koinContext.instanceRegistry.resolve<CanStart>(InstanceRequest("", CanStart::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<LoadConfiguration>(InstanceRequest("", LoadConfiguration::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<IsCountrySelected>(InstanceRequest("", IsCountrySelected::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<CheckInternetConnection>(InstanceRequest("", CheckInternetConnection::class, null, emptyParameterDefinition())))
    }
}
