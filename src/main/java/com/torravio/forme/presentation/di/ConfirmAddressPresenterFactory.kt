/*
 * Supplies Koin with a ConfirmAddressPresenter built around a LoadProfile resolved from the owning
 * module's registry.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.LoadProfile
import com.torravio.forme.presentation.confirmaddress.ConfirmAddressPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class ConfirmAddressPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> ConfirmAddressPresenter {
    override fun invoke(it: ParameterList): ConfirmAddressPresenter {
        // The factory reaches the Koin context through its stored module, and the cast throws if
        // the lookup yields something that is not a LoadProfile.
        return ConfirmAddressPresenter(loadProfile = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadProfile::class, null, emptyParameterDefinition())) as LoadProfile)
    }
}
