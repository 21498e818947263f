/*
 * Creates a NotificationDetailsPresenter with no dependencies. The object keeps no state and
 * ignores its ParameterList, so each call yields a fresh presenter.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.notifications.details.NotificationDetailsPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

internal object NotificationDetailsPresenterDefinition : Lambda<NotificationDetailsPresenter>(1),
    Function1<ParameterList, NotificationDetailsPresenter> {
  override fun invoke(it: ParameterList): NotificationDetailsPresenter =
      NotificationDetailsPresenter()
}
