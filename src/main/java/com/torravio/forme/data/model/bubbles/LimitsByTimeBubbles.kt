/*
 * Groups one current/max limit for each of day, month and forever; a period missing from the JSON
 * stays null.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.SerializedName

data class LimitsByTimeBubbles(
    @SerializedName("day")
    var day: LimitByTimeBubbles? = null,

    @SerializedName("month")
    var month: LimitByTimeBubbles? = null,

    @SerializedName("forever")
    var forever: LimitByTimeBubbles? = null
)
