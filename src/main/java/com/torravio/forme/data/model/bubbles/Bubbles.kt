/*
 * Pairs a current count with a Danger, and both stay null when the JSON lacks them.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Bubbles (
    @SerializedName("now")
    @Expose
    var now: Int? = null,
    @SerializedName("danger")
    @Expose
    var danger: Danger? = null
)
