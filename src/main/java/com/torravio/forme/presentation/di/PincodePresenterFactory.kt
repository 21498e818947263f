/*
 * Supplies Koin with a PincodePresenter assembled from three interactors, RegisterPincode,
 * CheckInternetConnection and GetCountry, each resolved by class from the owning module's Koin
 * registry. Every request repeats the three lookups and returns a new presenter.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.CheckInternetConnection
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.presentation.pincode.PincodePresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class PincodePresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> PincodePresenter {
    override fun invoke(it: ParameterList): PincodePresenter {
        // Lookups run in argument order, and if any interactor is not registered or resolves to
        // another type, the presenter is never built.
        return PincodePresenter(registerPincode = module.koinContext.instanceRegistry.resolve(InstanceRequest("", RegisterPincode::class, null, emptyParameterDefinition())) as RegisterPincode, checkInternetConnection = module.koinContext.instanceRegistry.resolve(InstanceRequest("", CheckInternetConnection::class, null, emptyParameterDefinition())) as CheckInternetConnection, getCountry = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetCountry::class, null, emptyParameterDefinition())) as GetCountry)
    }
}
