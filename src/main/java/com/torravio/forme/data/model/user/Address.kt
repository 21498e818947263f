/*
 * Five nullable address strings, all null by default, with number, floor and postal code kept as
 * text.
 */
package com.torravio.forme.data.model.user

data class Address(
    var city : String? = null,
    var street : String? = null,
    var number : String? = null,
    var floor : String? = null,
    var postalCode: String? = null

)
