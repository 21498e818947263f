/*
 * Produces ClearNotificationsReaded for Koin, wiring in the Repository looked up via the module
 * held at construction.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.ClearNotificationsReaded
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * thisModule gives access to the Koin context whose instance registry holds Repository; it is only
 * read here, never replaced.
 */
internal class ClearNotificationsReadedFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, ClearNotificationsReaded> {
  override fun invoke(it: ParameterList) = ClearNotificationsReaded(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
