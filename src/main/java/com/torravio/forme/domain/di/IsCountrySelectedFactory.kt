/*
 * Gives Koin an IsCountrySelected built around a Repository fetched from the Koin context of the
 * module passed to this factory.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsCountrySelected
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsCountrySelectedFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsCountrySelected> {

    override fun invoke(it: ParameterList): IsCountrySelected {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository request uses an empty parameter definition; a result of any other type
        // makes the cast throw ClassCastException.
        return IsCountrySelected(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
