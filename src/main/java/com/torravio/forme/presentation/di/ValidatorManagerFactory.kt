/*
 * Returns a new ValidatorManager on each call, with no dependencies and no stored state.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.managers.ValidatorManager
import org.koin.core.parameter.ParameterList

internal object ValidatorManagerFactory : Function1<ParameterList, ValidatorManager> {

    override fun invoke(p: ParameterList): ValidatorManager {
        return ValidatorManager()
    }
}
