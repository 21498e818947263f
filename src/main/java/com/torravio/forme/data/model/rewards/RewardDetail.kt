/*
 * Groups a reward's detail view into a template string and five nested section objects, one per
 * JSON key.
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.SerializedName

/**
 * Each section is nullable and null by default, so a key absent from the JSON leaves that section
 * null.
 */
data class RewardDetail(
    @SerializedName("template")
    var template: String? = null,

    @SerializedName("header")
    var header: RewardDetailHeader? = null,

    @SerializedName("bodyTop")
    var bodyTop: RewardDetailBodyTop? = null,

    @SerializedName("body")
    var body: RewardDetailBody? = null,

    @SerializedName("bodyBottom")
    var bodyBottom: RewardDetailBodyBottom? = null,

    @SerializedName("button")
    var button: RewardDetailButton? = null
)
