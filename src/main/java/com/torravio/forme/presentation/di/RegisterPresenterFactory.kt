/*
 * Builds a RegisterPresenter for Koin from the module's Koin context, supplying eleven
 * dependencies looked up by type and then the PROPERTY_LANGUAGE property as the final argument.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.register.RegisterPresenter

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class RegisterPresenterFactory(internal val thisModule: ModuleDefinition) :
    Function1<ParameterList, RegisterPresenter> {
    /**
     * No call-site parameters are used: each get() takes its type from the matching constructor
     * slot, so reordering RegisterPresenter's parameters changes which definition each position
     * receives.
     */
    override fun invoke(it: ParameterList): RegisterPresenter =
        RegisterPresenter(
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(),
            thisModule.koinContext.get(), thisModule.koinContext.propertyResolver.getProperty("PROPERTY_LANGUAGE"))
}
