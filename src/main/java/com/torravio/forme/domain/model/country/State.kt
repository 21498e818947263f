/*
 * Holds a state name and code, compared by value like City.
 */
package com.torravio.forme.domain.model.country

data class State (
        val stateName: String,
        val stateCode: String
)
