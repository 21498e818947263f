/*
 * Creates a new TutorialPagePresenter per call; it needs no injected dependencies, so a stateless
 * object is used.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.tutorial.TutorialPagePresenter
import org.koin.core.parameter.ParameterList

internal object TutorialPagePresenterFactory : Function1<ParameterList, TutorialPagePresenter> {

    override fun invoke(p: ParameterList): TutorialPagePresenter {
        return TutorialPagePresenter()
    }
}
