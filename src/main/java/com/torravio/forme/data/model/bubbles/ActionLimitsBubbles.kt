/*
 * Gson maps each JSON key named in @SerializedName onto these mutable fields, and absent keys keep
 * the defaults, so bubbles reads 0.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.SerializedName

data class ActionLimitsBubbles (
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("bubbles")
    var bubbles: Int = 0,
    @SerializedName("limitsByTimes")
    var limitsByTimes: LimitsByTimeBubbles? = null
)
