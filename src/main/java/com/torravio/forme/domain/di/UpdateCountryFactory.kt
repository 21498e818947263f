/*
 * Creates an UpdateCountry for Koin by resolving a Repository from the owning module's context and
 * passing it in.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.UpdateCountry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class UpdateCountryFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, UpdateCountry> {

    override fun invoke(it: ParameterList): UpdateCountry {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository request uses an empty parameter definition, and a non-Repository result
        // makes the cast throw ClassCastException.
        return UpdateCountry(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
