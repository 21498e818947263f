/*
 * When read from JSON, num falls back to 0 and date stays an unparsed string.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Danger (
    @SerializedName("num")
    @Expose
    var num: Int = 0,
    @SerializedName("date")
    @Expose
    var date: String? = null
)
