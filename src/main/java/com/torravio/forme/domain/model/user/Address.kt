/*
 * Holds address fields as strings, each defaulting to empty.
 */
package com.torravio.forme.domain.model.user

data class Address(
    val city: String = "",
    val street: String = "",
    val number: String = "",
    val floor: String = "",
    val postalCode: String = ""
) {
    /**
     * City, street and postal code must be non-empty; number and floor are required only when the
     * flag is true, so an empty floor fails only with true.
     */
    fun checkAddress(isNumberAndFloorEnabled: Boolean): Boolean {
        return city.isNotEmpty() && postalCode.isNotEmpty() && street.isNotEmpty()
                && (isNumberAndFloorEnabled && floor.isNotEmpty() || !isNumberAndFloorEnabled)
                && (isNumberAndFloorEnabled && number.isNotEmpty() || !isNumberAndFloorEnabled)
    }
}
