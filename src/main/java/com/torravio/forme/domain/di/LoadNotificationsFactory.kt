/*
 * Constructs LoadNotifications for Koin using the Repository looked up in the instance registry of
 * the given module.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.LoadNotifications
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LoadNotificationsFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, LoadNotifications> {
  /**
   * Lookup and cast run inside invoke, so Repository must be registered by the time Koin calls
   * this factory.
   */
  override fun invoke(it: ParameterList) = LoadNotifications(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
