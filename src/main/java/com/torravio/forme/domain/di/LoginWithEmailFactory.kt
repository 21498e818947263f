/*
 * Builds a LoginWithEmail for Koin from two dependencies resolved in the owning module's context,
 * a Repository and a ReplaceOldState.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.LoginWithEmail
import com.torravio.forme.domain.interactors.ReplaceOldState
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LoginWithEmailFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, LoginWithEmail> {

    override fun invoke(it: ParameterList): LoginWithEmail {
        // The Repository is resolved first, with no parameters; if its definition needs anything
        // missing, the failure surfaces here before ReplaceOldState is requested.
        val repository = thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null, emptyParameterDefinition())) as Repository
        // ReplaceOldState is resolved second through the same registry; either cast throws
        // ClassCastException on a type mismatch.
        return LoginWithEmail(repository, thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", ReplaceOldState::class, null, emptyParameterDefinition())) as ReplaceOldState)
    }
}
