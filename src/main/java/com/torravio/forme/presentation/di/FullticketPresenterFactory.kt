/*
 * Builds a FullticketPresenter for Koin with no dependencies, ignoring the parameter list it
 * receives.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.fullticket.FullticketPresenter
import org.koin.core.parameter.ParameterList

internal object FullticketPresenterFactory : (ParameterList) -> FullticketPresenter {
  override fun invoke(it: ParameterList) = FullticketPresenter()
}
