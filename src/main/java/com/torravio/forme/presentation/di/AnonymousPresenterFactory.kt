/*
 * Creates an AnonymousPresenter whose only dependency, the Logout interactor, is resolved by class
 * from the Koin registry of the supplied module.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.Logout
import com.torravio.forme.presentation.anonymous.AnonymousPresenter
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AnonymousPresenterFactory(private val module: ModuleDefinition) : Function1<ParameterList, AnonymousPresenter> {

    override fun invoke(p: ParameterList): AnonymousPresenter {
        // Each call constructs a new presenter around the Logout instance resolved at that moment.
        return AnonymousPresenter(module.koinContext.instanceRegistry.resolve<Logout>(InstanceRequest("", Logout::class, null, emptyParameterDefinition())))
    }
}
