/*
 * Gson maps a loyalty reply's status, numeric code, message and nested points payload onto this
 * class.
 */
package com.torravio.forme.data.model.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyResponse(

  @SerializedName("status")
  val status: String? = null,
  @SerializedName("code")
  val code: Int = 0,
  @SerializedName("message")
  val message: String? = null,
  @SerializedName("data")
  val data: LoyaltyResponseData? = null
)
