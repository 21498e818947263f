/*
 * Produces an IsGlupsEnabled for Koin, taking its Repository from the owning module's context each
 * time this function is invoked.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsGlupsEnabled
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsGlupsEnabledFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsGlupsEnabled> {

    override fun invoke(it: ParameterList): IsGlupsEnabled {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository is requested with an empty parameter definition, and the cast throws
        // ClassCastException if another type is returned.
        return IsGlupsEnabled(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
