/*
 * Models one entry of the configuration's modules list, pairing identifying and display strings
 * with an ActionData, a RadioData payload and two flags.
 */
package com.torravio.forme.data.model.configuration

import com.torravio.forme.data.model.action.ActionData
import com.google.gson.annotations.SerializedName

/**
 * Only type, text, image, itemToShow and showPincodesIcon are var, so just those can change after
 * parsing; keys missing from the JSON keep their defaults.
 */
data class ModuleData(
  @SerializedName("id") val id: String? = null,
  @SerializedName("terms") val terms: String? = null,
  @SerializedName("advertisement") val advertisement: String? = null,
  @SerializedName("menu") val menu: String? = null,
  @SerializedName("action") val action: ActionData? = null,
  @SerializedName("data") val data: RadioData? = null,
  @SerializedName("active") val active: Boolean = false,
  @SerializedName("type") var type: String? = null,
  @SerializedName("text") var text: String? = null,
  @SerializedName("image") var image: String? = null,
  @SerializedName("itemToShow") var itemToShow: String? = null,
  @SerializedName("showPincodesIcon") var showPincodesIcon: Boolean = false
)
