/*
 * Wraps the points count from the JSON "points" field, zero by default.
 */
package com.torravio.forme.data.model.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyResponseData(

    @SerializedName("points")
    val points: Int = 0
)
