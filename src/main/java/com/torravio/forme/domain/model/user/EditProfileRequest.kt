/*
 * Carries profile edits: the three password fields default to null, the rest to empty strings,
 * false or an empty Address.
 */
package com.torravio.forme.domain.model.user

data class EditProfileRequest(
    val firstname: String = "",
    val lastname: String = "",
    val genre: String = "",
    val state: String = "",
    val oldPassword: String? = null,
    val newPassword: String? = null,
    val confirmPassword: String? = null,
    val address: Address = Address(),
    val phone: String = "",
    val isPushEnabled: Boolean = false
)
