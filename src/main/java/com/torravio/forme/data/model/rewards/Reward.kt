/*
 * Describes one reward item, with properties mapped to Gson keys; Kotlin property hid reads and
 * writes the JSON key "hId".
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Reward(
        @Expose
        @SerializedName("id")
        var id: String? = null,

        @Expose
        @SerializedName("hId")
        var hid: String? = null,

        @Expose
        @SerializedName("rcId")
        var rcId: String? = null,

        @Expose
        @SerializedName("stepId")
        var stepId: Int = 0,

        @Expose
        @SerializedName("title")
        var title: String? = null,

        @Expose
        @SerializedName("bubbles")
        var bubbles: Int = 0,

        @Expose
        @SerializedName("image")
        var image: String? = null,

        @Expose
        @SerializedName("category")
        var category: String? = null,

        @SerializedName("state")
        var state: String? = null
)
