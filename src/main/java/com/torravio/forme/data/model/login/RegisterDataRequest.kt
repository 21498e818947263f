/*
 * Carries registration request data in nullable vars that all default to null, so an instance can
 * start empty and be filled field by field.
 */
package com.torravio.forme.data.model.login

/**
 * Only pushEnabled is a Boolean; socialNetworkParams is Any?, and the other flags are strings.
 */
data class RegisterDataRequest (
    var firstname: String? = null,
    var lastname: String? = null,
    var email: String? = null,
    var password: String? = null,
    var confirm: String? = null,
    var birthDateStr: String? = null,
    var state: String? = null,
    var genre: String? = null,
    var optin: String? = null,
    var readPolicy: String? = null,
    var readTerms: String? = null,
    var deviceId: String? = null,
    var referralCode: String? = null,
    var pushEnabled: Boolean? = null,
    var socialNetworkParams: Any? = null,
    var socialNetworkType: String? = null,
    var userId : String? = null,
    var accessToken : String? = null,
    var phone: String? = null
)
