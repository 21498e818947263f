/*
 * Builds a GlupsPincodePresenter from two interactors, RegisterPincode and GetCountry, each
 * resolved by class from the Koin registry of the module the factory holds.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.presentation.glups.pincode.GlupsPincodePresenter
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GlupsPincodePresenterFactory(private val module: ModuleDefinition) : Function1<ParameterList, GlupsPincodePresenter> {

    override fun invoke(p: ParameterList): GlupsPincodePresenter {
        // RegisterPincode is resolved first and GetCountry second; both are passed positionally,
        // so this order must match the presenter's constructor.
        return GlupsPincodePresenter(module.koinContext.instanceRegistry.resolve<RegisterPincode>(InstanceRequest("", RegisterPincode::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<GetCountry>(InstanceRequest("", GetCountry::class, null, emptyParameterDefinition())))
    }
}
