/*
 * Makes SwitchLike for Koin by resolving its single Repository dependency through the module's
 * context registry.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.SwitchLike
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class SwitchLikeFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, SwitchLike> {
  /**
   * Resolution and cast happen on each call; a mismatched registry entry raises ClassCastException
   * before SwitchLike is built.
   */
  override fun invoke(it: ParameterList) = SwitchLike(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
