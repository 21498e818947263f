/*
 * Holds two optional strings Gson maps from the terms and advertisement keys.
 */
package com.torravio.forme.data.model.configuration

import com.google.gson.annotations.SerializedName

data class AppUrls(
  @SerializedName("terms") val terms: String? = null,
  @SerializedName("advertisement") val advertisement: String? = null
)
