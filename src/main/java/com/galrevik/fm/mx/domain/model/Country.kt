/*
 * A serializable holder that pairs a station id with a country's code and name.
 */
package com.galrevik.fm.mx.domain.model

import java.io.Serializable

data class Country(var idStation: String? = null,
                   var countryCode: String? = null,
                   var countryName: String? = null) : Serializable
