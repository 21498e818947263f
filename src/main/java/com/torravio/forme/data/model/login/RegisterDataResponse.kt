/*
 * Registration reply: a nullable id, plus pushEnabled, which defaults to false when not set.
 */
package com.torravio.forme.data.model.login

data class RegisterDataResponse(
    var id: String? = null,
    var pushEnabled: Boolean = false
)
