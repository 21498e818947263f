/*
 * Builds a RegisterValidateManager from a ValidatorManager and a DateManager, both resolved by
 * class from the Koin registry of the supplied module.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.managers.DateManager
import com.torravio.forme.presentation.managers.RegisterValidateManager
import com.torravio.forme.presentation.managers.ValidatorManager
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class RegisterValidateManagerFactory(private val module: ModuleDefinition) : Function1<ParameterList, RegisterValidateManager> {

    override fun invoke(p: ParameterList): RegisterValidateManager {
        // Both managers are resolved anew at each invoke and passed in constructor order,
        // ValidatorManager first, then DateManager.
        return RegisterValidateManager(module.koinContext.instanceRegistry.resolve<ValidatorManager>(InstanceRequest("", ValidatorManager::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<DateManager>(InstanceRequest("", DateManager::class, null, emptyParameterDefinition())))
    }
}
