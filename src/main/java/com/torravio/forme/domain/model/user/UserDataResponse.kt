/*
 * Mutable user profile record; every field has a default, so a no-argument instance can be built
 * and then filled field by field.
 */
package com.torravio.forme.domain.model.user

import com.torravio.forme.domain.model.login.DateAt

data class UserDataResponse(
    var userId: String = "",
    var interaliaUserId: String = "",
    var email: String = "",
    var firstname: String = "",
    var lastname: String = "",
    var state: String = "",
    var genre: String = "",
    var birthDate: DateAt = DateAt(),
    var height: String = "",
    var weight: String = "",
    var isSocial: Boolean = false,
    var address: Address = Address(),
    var phone: String = ""
) {
    /**
     * The result comes entirely from Address.checkAddress, called with the same flag.
     */
    fun checkAddress(isNumberAndFloorEnabled: Boolean): Boolean {
        return address.checkAddress(isNumberAndFloorEnabled)
    }
}
