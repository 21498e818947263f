/*
 * Singleton Koin definition that returns a new DateManager on each call; it has no dependencies,
 * so it holds no module.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.managers.DateManager

import org.koin.core.parameter.ParameterList

object DateManagerFactory : (ParameterList) -> DateManager {
    override fun invoke(it: ParameterList): DateManager {
        return DateManager()
    }
}
