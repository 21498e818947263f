/*
 * Only rewards has no default, so callers must pass it, and Kotlin emits no no-arg constructor for
 * Gson to call.
 */
package com.torravio.forme.data.model.bubbles

import com.torravio.forme.data.model.rewards.Reward
import com.google.gson.annotations.SerializedName

data class Category (
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("rewards")
    var rewards: List<Reward>?,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("images")
    var images: Images? = null
)
