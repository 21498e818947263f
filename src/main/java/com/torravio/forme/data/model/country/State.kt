/*
 * Pairs a state name with a stateCode, a field City also has; both default to null.
 */
package com.torravio.forme.data.model.country

data class State(
    val stateName: String? = null,
    val stateCode: String? = null
)
