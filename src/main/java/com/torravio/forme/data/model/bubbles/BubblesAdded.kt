/*
 * A plain class rather than a data class, so equality is by identity; missing counts read 0.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.SerializedName

class BubblesAdded (
    @SerializedName("points")
    var points: Int = 0,
    @SerializedName("actionPoints")
    var actionPoints: Int = 0,
    @SerializedName("totalPoints")
    var totalPoints: Int = 0
)
