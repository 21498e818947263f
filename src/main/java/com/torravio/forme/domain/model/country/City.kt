/*
 * Holds a city name and the state code it shares with State, compared by value.
 */
package com.torravio.forme.domain.model.country

data class City (
        val cityName: String,
        val stateCode: String
)
