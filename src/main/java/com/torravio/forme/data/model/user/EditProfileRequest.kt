/*
 * Profile changes sent in one request; fields left unset stay null, and isPushEnabled defaults to
 * false.
 */
package com.torravio.forme.data.model.user

data class EditProfileRequest(
    var firstname: String? = null,
    var lastname: String? = null,
    var genre: String? = null,
    var state: String? = null,
    var oldPassword: String? = null,
    var newPassword: String? = null,
    var confirmPassword: String? = null,
    var address: Address? = null,
    var phone: String? = null,
    var isPushEnabled: Boolean = false
)
