/*
 * Holds the settings of one action as Gson reads them from JSON, including nested Media and
 * RewardsText objects, with each property bound to the JSON key named in its SerializedName
 * annotation.
 */
package com.torravio.forme.data.model.action

import com.torravio.forme.data.model.media.Media
import com.torravio.forme.data.model.rewards.RewardsText
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys missing from the JSON leave strings and nested objects null, flags false and length 0. Key
 * names must match exactly, so urlBase reads the lowercase key urlbase and urlTerms reads
 * urlterms.
 */
data class ActionData(
    @SerializedName("name") var name: String? = null,
    @SerializedName("link") var link: String? = null,
    @SerializedName("value") var value: Boolean = false,
    @SerializedName("shareable") var shareable: Boolean = false,
    @SerializedName("id") var id: String? = null,
    @SerializedName("urlbase") var urlBase: String? = null,
    @SerializedName("urlterms") var urlTerms: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("actionId") var actionId: String? = null,
    @SerializedName("forceRegister") var forceRegister: Boolean = false,
    @SerializedName("media") var media: Media? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("message2") var message2: String? = null,
    @SerializedName("code") var code: String? = null,
    @SerializedName("rewardstext") var rewardstext: RewardsText? = null,
    @SerializedName("deviceToken") var deviceToken: Boolean = false,
    @SerializedName("landscape") var landscape: Boolean = false,
    @SerializedName("nativeWebView") var nativeWebView: Boolean = false,
    @SerializedName("streaming") var streaming: Boolean = false,
    @SerializedName("length") var length: Int = 0
)
