/*
 * Mutable, nullable email, password and device id sent for an email login.
 */
package com.torravio.forme.data.model.login

data class LoginRequestEmail(var email: String? = null,
					var password: String? = null,
					var deviceId: String? = null
)
