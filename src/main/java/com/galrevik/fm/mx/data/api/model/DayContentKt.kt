/*
 * Converts a DayContent into a domain DayParting by copying the country fields into a new Country
 * and appending each converted day in order.
 */
@file:JvmName("DayContentKt")

package com.galrevik.fm.mx.data.api.model

import com.galrevik.fm.mx.domain.model.Country

fun DayContent.map() = com.galrevik.fm.mx.domain.model.DayParting().let {
        val country = Country()
        country.countryCode = countryCode
        country.countryName = countryName
        // The response's country id is stored as the station id.
        country.idStation = countryId
        it.country = country
        dayParting.forEach { day -> it.days.add(day.map()) }
        it
    }
