/*
 * Gson model pairing a list of ActionData, read from "data", with its count.
 */
package com.torravio.forme.data.model.action

import com.google.gson.annotations.SerializedName

data class Action(
      @SerializedName("data")
    var actionData: List<ActionData>? = null,
      @SerializedName("count")
     val count: Int = 0
)
