/*
 * Hands Koin an IsNotificationsEnabled whose single constructor argument, a Repository, is
 * resolved from the Koin context of the module given here.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsNotificationsEnabled
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsNotificationsEnabledFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsNotificationsEnabled> {

    override fun invoke(it: ParameterList): IsNotificationsEnabled {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository request carries an empty parameter definition; if the registry returns
        // another type, the cast throws ClassCastException.
        return IsNotificationsEnabled(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
