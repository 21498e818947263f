/*
 * Creates GetTutorialArray for Koin, handing it the Repository resolved from the module's context
 * registry.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.GetTutorialArray
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GetTutorialArrayFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, GetTutorialArray> {
  /**
   * Repository is requested by class with a null third argument and empty parameters, then cast;
   * each call repeats the lookup.
   */
  override fun invoke(it: ParameterList) = GetTutorialArray(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
