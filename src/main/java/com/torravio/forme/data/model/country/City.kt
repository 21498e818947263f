/*
 * Pairs a city name with a state code; both fields default to null.
 */
package com.torravio.forme.data.model.country

data class City(
    val cityName: String? = null,
    val stateCode: String? = null
)
