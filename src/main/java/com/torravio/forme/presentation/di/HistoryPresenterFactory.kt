/*
 * Singleton Koin definition that produces a fresh HistoryPresenter on each call, with no
 * dependencies to resolve and no module reference.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.bubbles.history.HistoryPresenter

import org.koin.core.parameter.ParameterList

object HistoryPresenterFactory : (ParameterList) -> HistoryPresenter {
    override fun invoke(it: ParameterList): HistoryPresenter {
        return HistoryPresenter()
    }
}
