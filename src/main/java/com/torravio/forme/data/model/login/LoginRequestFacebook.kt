/*
 * Mutable fields for a login that sends an access token, fuid and device id, plus profile details
 * such as name, gender and birthday.
 */
package com.torravio.forme.data.model.login

/**
 * Every field defaults to null, so an empty instance can be filled in afterwards.
 */
data class LoginRequestFacebook(var accessToken: String? = null,
                                var fuid: String? = null,
                                var deviceId: String? = null,
                                var first_name: String? = null,
                                var last_name: String? = null,
                                var gender: String? = null,
                                var birthday: String? = null,
                                var email: String? = null
)
