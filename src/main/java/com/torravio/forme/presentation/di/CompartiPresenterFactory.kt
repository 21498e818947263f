/*
 * Supplies Koin with a CompartiPresenter that needs a GetCookie and a GetCountry, each pulled from
 * the owning module's Koin registry when the presenter is requested.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.presentation.comparti.CompartiPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class CompartiPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> CompartiPresenter {
    override fun invoke(it: ParameterList): CompartiPresenter {
        // The GetCountry instance is passed under the parameter name getCountryVM, so renaming
        // that constructor parameter requires changing this call too.
        return CompartiPresenter(getCookie = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetCookie::class, null, emptyParameterDefinition())) as GetCookie, getCountryVM = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetCountry::class, null, emptyParameterDefinition())) as GetCountry)
    }
}
