/*
 * Returns a new MaintenanceModePresenter on each call; having no dependencies, it is a stateless
 * object that needs no module.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.maintenance.MaintenanceModePresenter
import org.koin.core.parameter.ParameterList

internal object MaintenanceModePresenterFactory : Function1<ParameterList, MaintenanceModePresenter> {

    override fun invoke(p: ParameterList): MaintenanceModePresenter {
        return MaintenanceModePresenter()
    }
}
