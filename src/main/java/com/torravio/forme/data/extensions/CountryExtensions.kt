/*
 * Maps country and state data into domain models, turning null names and codes into empty strings.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.domain.model.country.City
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.country.State

fun com.torravio.forme.data.model.country.Country.map() = Country(
    this.image,
    this.name.orEmpty(),
    this.code.orEmpty(),
    this.enabled
)

fun com.torravio.forme.data.model.country.State.map() = State(
    this.stateName.orEmpty(),
    this.stateCode.orEmpty()
)

/**
 * Receiver and result are both the domain City, so this makes a plain copy.
 */
fun City.map() = City(
    this.cityName,
    this.stateCode
)
