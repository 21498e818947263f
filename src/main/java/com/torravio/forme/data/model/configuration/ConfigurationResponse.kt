/*
 * Describes the configuration payload Gson builds from JSON: version and store data, limits,
 * feature flags, an AppUrls object read from the key forme, and a list of ModuleData.
 */
package com.torravio.forme.data.model.configuration

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-argument constructor and absent keys
 * leave numbers at 0, flags false and references null.
 */
data class ConfigurationResponse(
  @SerializedName("min_version") val minVersion: Int = 0,
  @SerializedName("android_store_url") val androidStoreUrl: String? = null,
  @SerializedName("update_version_text") val updateVersionText: String? = null,
  @SerializedName("limit_pois_map") val limitPoisMap: Int = 0,
  @SerializedName("forme") val appUrls: AppUrls? = null,
  @SerializedName("modules") val modules: List<ModuleData>? = null,
  @SerializedName("default_pagination") val defaultPagination: Int = 0,
  @SerializedName("bubbles") val bubbles: Int = 0,
  @SerializedName("scan") val scanEnabled: Boolean = false,
  @SerializedName("referralCodeActive") val isReferralCodeActive: Boolean = false
)
