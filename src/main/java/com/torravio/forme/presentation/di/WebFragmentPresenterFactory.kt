/*
 * Builds a WebFragmentPresenter from the GetCookie and GetCountry interactors, each resolved by
 * class from the Koin registry of the module it was given.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.presentation.webview.WebFragmentPresenter
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class WebFragmentPresenterFactory(private val module: ModuleDefinition) : Function1<ParameterList, WebFragmentPresenter> {

    override fun invoke(p: ParameterList): WebFragmentPresenter {
        // GetCookie is resolved before GetCountry, the order in which the presenter's constructor
        // takes them.
        return WebFragmentPresenter(module.koinContext.instanceRegistry.resolve<GetCookie>(InstanceRequest("", GetCookie::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<GetCountry>(InstanceRequest("", GetCountry::class, null, emptyParameterDefinition())))
    }
}
