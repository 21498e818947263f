/*
 * Supplies Koin with a LoginWithFacebook whose only dependency, a Repository, comes from the
 * owning module's Koin context.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.LoginWithFacebook
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LoginWithFacebookFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, LoginWithFacebook> {

    override fun invoke(it: ParameterList): LoginWithFacebook {
        val definition = thisModule
        val function = emptyParameterDefinition()
        // The Repository is resolved with an empty parameter definition; if another type is
        // returned, the cast throws ClassCastException.
        return LoginWithFacebook(definition.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, function)) as Repository)
    }
}
