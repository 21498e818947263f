/*
 * Supplies Koin with LoadGlups objects, each given the Repository that the module's registry
 * resolves at that moment.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.LoadGlups
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LoadGlupsFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, LoadGlups> {
  /**
   * No state is kept here besides thisModule, so repeated calls depend only on what the registry
   * returns.
   */
  override fun invoke(it: ParameterList) = LoadGlups(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
