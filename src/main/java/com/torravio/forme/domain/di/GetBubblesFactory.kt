/*
 * Constructs GetBubbles for Koin with a Repository fetched from the registry of the module passed
 * in.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.GetBubbles
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GetBubblesFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, GetBubbles> {
  /**
   * The resolved instance is cast to Repository; any other type found there throws
   * ClassCastException.
   */
  override fun invoke(it: ParameterList) = GetBubbles(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
