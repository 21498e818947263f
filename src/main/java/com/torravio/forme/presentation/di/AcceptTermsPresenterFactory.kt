/*
 * Builds an AcceptTermsPresenter on demand by pulling its two interactors, AcceptTermsCR and
 * GetTerms, out of the Koin instance registry reached through the module the factory is created
 * with.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.AcceptTermsCR
import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.presentation.acceptterms.AcceptTermsPresenter
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AcceptTermsPresenterFactory(private val module: ModuleDefinition) : Function1<ParameterList, AcceptTermsPresenter> {

    override fun invoke(p: ParameterList): AcceptTermsPresenter {
        // Each dependency is looked up by class with an empty parameter definition, and
        // AcceptTermsCR is resolved before GetTerms to match the constructor's positional order.
        return AcceptTermsPresenter(module.koinContext.instanceRegistry.resolve<AcceptTermsCR>(InstanceRequest("", AcceptTermsCR::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<GetTerms>(InstanceRequest("", GetTerms::class, null, emptyParameterDefinition())))
    }
}
