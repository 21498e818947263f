/*
 * Builds a SelectCountryPresenter for Koin by resolving its three constructor dependencies from
 * the module's Koin context.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.selectcountry.SelectCountryPresenter

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class SelectCountryPresenterFactory(internal val thisModule: ModuleDefinition) :
    Function1<ParameterList, SelectCountryPresenter> {
    /**
     * The ParameterList is unused; each get() resolves its type from the constructor parameter it
     * fills.
     */
    override fun invoke(it: ParameterList): SelectCountryPresenter =
        SelectCountryPresenter(thisModule.koinContext.get(), thisModule.koinContext.get(), thisModule.koinContext.get())
}
