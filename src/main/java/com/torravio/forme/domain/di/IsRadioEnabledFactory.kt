/*
 * Creates an IsRadioEnabled for Koin by resolving a Repository from the owning module's context
 * and passing it in.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsRadioEnabled
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsRadioEnabledFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsRadioEnabled> {

    override fun invoke(it: ParameterList): IsRadioEnabled {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository is resolved with an empty parameter definition, and a non-Repository
        // result makes the cast throw ClassCastException.
        return IsRadioEnabled(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
