/*
 * Builds SearchGlups for Koin, supplying the Repository found in the instance registry reached
 * through thisModule.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.SearchGlups
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class SearchGlupsFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, SearchGlups> {
  /**
   * Repository is resolved by class with an empty parameter definition, then cast before being
   * handed to SearchGlups.
   */
  override fun invoke(it: ParameterList) = SearchGlups(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
