/*
 * Supplies Koin with a DisableTutorial whose only dependency, a Repository, is taken from the Koin
 * context of the module this factory was built with.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.DisableTutorial
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class DisableTutorialFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, DisableTutorial> {

    override fun invoke(it: ParameterList): DisableTutorial {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository is resolved with an empty parameter definition; the cast throws
        // ClassCastException if the registry returns another type.
        return DisableTutorial(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
