/*
 * Builds a NotificationsPresenter for Koin from three notification interactors. They are resolved
 * from the owning module's Koin context on every invocation, and each invocation yields a new
 * presenter.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.AddNotificationReaded
import com.torravio.forme.domain.interactors.ClearNotificationsReaded
import com.torravio.forme.domain.interactors.LoadNotifications
import com.torravio.forme.presentation.notifications.NotificationsPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class NotificationsPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<NotificationsPresenter>(1), Function1<ParameterList, NotificationsPresenter> {
  /**
   * The arguments go in positionally: LoadNotifications, then AddNotificationReaded, then
   * ClearNotificationsReaded. The order must track the presenter's constructor. A mismatched
   * registry type fails at the as cast.
   */
  override fun invoke(it: ParameterList): NotificationsPresenter =
      NotificationsPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", LoadNotifications::class, null,
              emptyParameterDefinition())) as LoadNotifications,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", AddNotificationReaded::class, null,
                  emptyParameterDefinition())) as AddNotificationReaded,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", ClearNotificationsReaded::class, null,
                  emptyParameterDefinition())) as ClearNotificationsReaded)
}
