/*
 * Supplies a new BubblesGenericInfoPagePresenter per call; it needs no dependencies, so a
 * stateless object suffices and no module reference is kept.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.bubbles.info.BubblesGenericInfoPagePresenter
import org.koin.core.parameter.ParameterList

internal object BubblesGenericInfoPagePresenterFactory : Function1<ParameterList, BubblesGenericInfoPagePresenter> {

    override fun invoke(p: ParameterList): BubblesGenericInfoPagePresenter {
        return BubblesGenericInfoPagePresenter()
    }
}
