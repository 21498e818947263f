/*
 * Pairs a current count with its max; each stays 0 when its key is absent.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.SerializedName

data class LimitByTimeBubbles(
    @SerializedName("current")
    var current: Int = 0,

    @SerializedName("max")
    var max: Int = 0
)
