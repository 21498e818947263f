/*
 * Returns a new RegisterFactory on each call; it takes no dependencies, so no module reference is
 * held.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.managers.RegisterFactory
import org.koin.core.parameter.ParameterList

internal object RegisterFactoryProvider : Function1<ParameterList, RegisterFactory> {

    override fun invoke(p: ParameterList): RegisterFactory {
        return RegisterFactory()
    }
}
