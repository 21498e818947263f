/*
 * Produces an IsTutorialEnabled for Koin, passing it the Repository resolved from the owning
 * module's Koin context.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsTutorialEnabled
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsTutorialEnabledFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsTutorialEnabled> {

    override fun invoke(it: ParameterList): IsTutorialEnabled {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository request carries an empty parameter definition, and the cast throws
        // ClassCastException if the registry returns another type.
        return IsTutorialEnabled(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
