/*
 * Converts login and registration types in both directions. Responses go from data to domain
 * models: null ids and text become empty strings, and a missing birth date becomes a default
 * DateAt. Facebook login and registration requests go from domain to data models, copied field by
 * field with no defaults.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.domain.model.login.DateAt
import com.torravio.forme.data.model.login.LoginRequestFacebook
import com.torravio.forme.data.model.login.RegisterDataRequest
import com.torravio.forme.domain.model.login.LoginResponse
import com.torravio.forme.domain.model.login.RegisterDataResponse

fun com.torravio.forme.data.model.login.LoginResponse.map() =
    LoginResponse(
        this.isRegistered,
        this.id.orEmpty(),
        this.pushEnabled,
        this.pushEnabledSantaClara,
        this.pushEnabledMove,
        this.birthDate?.map() ?: DateAt(),
        this.state.orEmpty(),
        this.genre.orEmpty(),
        this.interaliaUserId.orEmpty()
    )


fun com.torravio.forme.domain.model.login.LoginRequestFacebook.map() = LoginRequestFacebook(
    this.accessToken,
    this.fuid,
    this.deviceId,
    this.first_name,
    this.last_name,
    this.gender,
    this.birthday,
    this.email
)

fun com.torravio.forme.data.model.login.RegisterDataResponse.map() = RegisterDataResponse(
    this.id.orEmpty(),
    this.pushEnabled
)

/**
 * All nineteen arguments are positional, so their order must match the data-layer
 * RegisterDataRequest constructor. Reordering either class without updating this list could
 * silently swap values of the same type.
 */
fun com.torravio.forme.domain.model.login.RegisterDataRequest.map() = RegisterDataRequest(
    this.firstname,
    this.lastname,
    this.email,
    this.password,
    this.confirm,
    this.birthDateStr,
    this.state,
    this.genre,
    this.optin,
    this.readPolicy,
    this.readTerms,
    this.deviceId,
    this.referralCode,
    this.pushEnabled,
    this.socialNetworkParams,
    this.socialNetworkType,
    this.userId,
    this.accessToken,
    this.phone
)
