/*
 * Carries three nullable token strings that Gson maps to and from the keys shown.
 */
package com.torravio.forme.data.model.configuration

import com.google.gson.annotations.SerializedName

/**
 * The properties are var, so callers can set the tokens after construction.
 */
data class ConfigurationBody(
  @SerializedName("notificationToken") var notificationToken: String? = null,
  @SerializedName("deviceToken") var deviceToken: String? = null,
  @SerializedName("pushwooshToken") var pushwooshToken: String? = null
)
