/*
 * Gson model of a country's schedule response, with snake_case JSON keys mapped to camelCase
 * properties; dayParting holds the per-day schedule entries.
 */
package com.galrevik.fm.mx.data.api.model

import com.google.gson.annotations.SerializedName

data class DayContent(
    @SerializedName("id_request")
    val idRequest: String = "",
    @SerializedName("country_id")
    val countryId: String = "",
    @SerializedName("country_name")
    val countryName: String = "",
    @SerializedName("country_code")
    val countryCode: String = "",
    @SerializedName("dayparting")
    val dayParting: List<DayParting> = emptyList()
)
