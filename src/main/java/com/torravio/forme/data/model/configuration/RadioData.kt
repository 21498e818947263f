/*
 * Holds station fields parsed by Gson. @SerializedName maps each snake_case JSON key to its
 * property, and a key missing from the JSON leaves that property null.
 */
package com.torravio.forme.data.model.configuration

import com.google.gson.annotations.SerializedName

data class RadioData(
    @SerializedName("id_station")
    val idStation: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("code_country")
    val codeCountry: String? = null,
    @SerializedName("url_download")
    val urlDownload: String? = null
)
