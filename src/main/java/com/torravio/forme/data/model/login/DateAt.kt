/*
 * Holds a date string, its timezone and timezone type, as Gson reads them from JSON.
 */
package com.torravio.forme.data.model.login

import com.google.gson.annotations.SerializedName

data class DateAt(@SerializedName("date") val date: String? = null,
                  @SerializedName("timezone") val timezone: String? = null,
                  @SerializedName("timezone_type") val timezone_type: Int = 0
)
