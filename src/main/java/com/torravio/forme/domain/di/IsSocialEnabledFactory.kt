/*
 * Gives Koin an IsSocialEnabled constructed from a Repository looked up in the Koin context of the
 * module this factory holds.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsSocialEnabled
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsSocialEnabledFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsSocialEnabled> {

    override fun invoke(it: ParameterList): IsSocialEnabled {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository is requested with an empty parameter definition; a result of any other
        // type makes the cast throw ClassCastException.
        return IsSocialEnabled(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
