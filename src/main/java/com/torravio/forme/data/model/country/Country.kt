/*
 * Mutable country entry: image defaults to 0, enabled to true, and name and code to null.
 */
package com.torravio.forme.data.model.country

data class Country(
    var image: Int = 0,
    var name: String? = null,
    var code: String? = null,
    var enabled: Boolean = true
)
