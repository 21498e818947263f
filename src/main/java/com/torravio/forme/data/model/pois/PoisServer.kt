/*
 * Gson-mapped point of interest as the server sends it, with coordinates kept as strings and an
 * optional nested GeoNear record.
 */
package com.torravio.forme.data.model.pois

import com.google.gson.annotations.SerializedName

/**
 * Every field is private and nullable, defaulting to null.
 */
data class PoisServer(
  @SerializedName("id") private var id: String? = null,
  @SerializedName("lat") private var lat: String? = null,
  @SerializedName("lng") private var lng: String? = null,
  @SerializedName("name") private var name: String? = null,
  @SerializedName("address") private var address: String? = null,
  @SerializedName("url") private var url: String? = null,
  @SerializedName("icon") private var icon: String? = null,
  @SerializedName("geonear") private var geonear: GeoNear? = null
)
