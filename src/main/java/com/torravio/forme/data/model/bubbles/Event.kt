/*
 * Holds one points event as Gson reads it from JSON, each field bound to its same-named key and
 * marked with Expose.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and a missing points key
 * leaves 0.
 */
data class Event(
    @Expose
    @SerializedName("id")
    var id: String? = null,

    @Expose
    @SerializedName("type")
    var type: String? = null,

    @Expose
    @SerializedName("points")
    var points: Int = 0,

    @Expose
    @SerializedName("concept")
    var concept: String? = null,

    @Expose
    @SerializedName("expirationDate")
    var expirationDate: String? = null,

    @Expose
    @SerializedName("createdAt")
    var createdAt: String? = null
)
