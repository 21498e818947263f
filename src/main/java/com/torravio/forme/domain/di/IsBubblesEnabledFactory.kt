/*
 * Builds an IsBubblesEnabled when Koin invokes this function, wiring in the Repository that the
 * owning module's Koin context resolves.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsBubblesEnabled
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsBubblesEnabledFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsBubblesEnabled> {

    override fun invoke(it: ParameterList): IsBubblesEnabled {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository is resolved with an empty parameter definition; if the registry hands
        // back another type, the cast throws ClassCastException.
        return IsBubblesEnabled(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
