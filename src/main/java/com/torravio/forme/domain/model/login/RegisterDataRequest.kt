/*
 * Holds registration input in mutable, defaulted fields, so an empty instance can be filled in
 * step by step.
 */
package com.torravio.forme.domain.model.login

/**
 * Only password and confirm may be null; socialNetworkParams is typed Any and starts as a
 * LoginRequestFacebook.
 */
data class RegisterDataRequest(
    var firstname: String = "",
    var lastname: String = "",
    var email: String = "",
    var password: String? = null,
    var confirm: String? = null,
    var birthDateStr: String = "",
    var state: String = "",
    var genre: String = "",
    var optin: String = "",
    var readPolicy: String = "",
    var readTerms: String = "",
    var deviceId: String = "",
    var referralCode: String = "",
    var pushEnabled: Boolean = false,
    var socialNetworkParams: Any = LoginRequestFacebook(),
    var socialNetworkType: String = "",
    var userId: String = "",
    var accessToken: String = "",
    var phone: String = ""
)
