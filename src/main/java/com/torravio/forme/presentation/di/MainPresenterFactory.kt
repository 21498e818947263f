/*
 * Builds a MainPresenter for Koin by resolving each constructor dependency from the module's Koin
 * context, with the language string read from the PROPERTY_LANGUAGE property.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.main.MainPresenter

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class MainPresenterFactory(internal val thisModule: ModuleDefinition) :
    Function1<ParameterList, MainPresenter> {
    /**
     * The passed ParameterList is ignored; five arguments are inferred by type through get(), and
     * only the fifth comes from the property resolver.
     */
    override fun invoke(it: ParameterList): MainPresenter =
        MainPresenter(thisModule.koinContext.get(), thisModule.koinContext.get(), thisModule.koinContext.get(), thisModule.koinContext.get(), thisModule.koinContext.propertyResolver.getProperty("PROPERTY_LANGUAGE"), thisModule.koinContext.get())
}
