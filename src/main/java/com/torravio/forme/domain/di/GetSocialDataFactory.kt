/*
 * Creates a GetSocialData for Koin by resolving a Repository from the owning module's context and
 * passing it to the constructor.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.GetSocialData
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GetSocialDataFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, GetSocialData> {

    override fun invoke(it: ParameterList): GetSocialData {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository request carries an empty parameter definition, and a non-Repository
        // result makes the cast throw ClassCastException.
        return GetSocialData(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
