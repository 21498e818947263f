/*
 * Builds an IsReferredEnabled when Koin calls this function, using the Repository that the owning
 * module's Koin context resolves.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsReferredEnabled
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsReferredEnabledFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsReferredEnabled> {

    override fun invoke(it: ParameterList): IsReferredEnabled {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository request uses an empty parameter definition; if another type comes back,
        // the cast throws ClassCastException.
        return IsReferredEnabled(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
