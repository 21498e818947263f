/*
 * Registers the domain interactors with the Koin container so other modules can inject them. Every
 * entry is a factory, so each injection builds a new interactor, and each get() resolves a
 * constructor argument by its type from definitions made elsewhere.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.interactors.CheckUnderAgeDelay
import com.torravio.forme.domain.interactors.GetCitiesList
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.GetGenderList
import com.torravio.forme.domain.interactors.GetStateList
import com.torravio.forme.domain.interactors.IsScanEnabled
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.interactors.LoadHome
import com.torravio.forme.domain.interactors.LoginAsAnon
import com.torravio.forme.domain.interactors.OnClickWidget
import com.torravio.forme.domain.interactors.RecoveryPassword
import com.torravio.forme.domain.interactors.Register
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.domain.interactors.SaveCountryConfiguration
import com.torravio.forme.domain.interactors.SaveUnderAgeRegisterTryTime
import org.koin.dsl.module.module

val domainModule = module {
    // The version name is a Koin property, not a definition, so PROPERTY_VERSION_NAME must be set
    // on the container before this interactor is resolved.
    factory { LoadConfiguration(get(), getProperty("PROPERTY_VERSION_NAME")) }

    factory { SaveCountryConfiguration(get()) }

    // Each get() resolves its own parameter type, so both types need a definition.
    factory { LoginAsAnon(get(), get()) }

    factory { GetCountry(get()) }

    factory { GetStateList(get()) }

    factory { GetCitiesList(get()) }

    factory { GetGenderList(get()) }

    factory { CheckUnderAgeDelay(get()) }

    factory { SaveUnderAgeRegisterTryTime(get()) }

    factory { RecoveryPassword(get()) }

    factory { RegisterPincode(get()) }

    factory { IsScanEnabled(get()) }

    factory { Register(get()) }

    factory { LoadHome(get()) }

    factory { OnClickWidget(get()) }
}
