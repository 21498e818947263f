/*
 * Produces a new NoConnectionPresenter per call; with no dependencies to resolve, it is a
 * stateless object.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.noconnection.NoConnectionPresenter
import org.koin.core.parameter.ParameterList

internal object NoConnectionPresenterFactory : Function1<ParameterList, NoConnectionPresenter> {

    override fun invoke(p: ParameterList): NoConnectionPresenter {
        return NoConnectionPresenter()
    }
}
