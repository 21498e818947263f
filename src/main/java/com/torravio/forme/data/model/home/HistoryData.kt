/*
 * Gson maps each JSON key named in @field:SerializedName onto its property; the annotation sits on
 * the backing field, which is where Gson reads it. For example, mediaUrlFullTicket comes from
 * media_url_fullTicket.
 */
package com.torravio.forme.data.model.home

import com.torravio.forme.data.model.action.Action
import com.torravio.forme.data.model.media.Media
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * and keys missing from the JSON keep these defaults of 0, null or false.
 */
data class HistoryData(@field:SerializedName("type")
                       var type: Int = 0,
                       @field:SerializedName("id")
                       var id: String? = null,
                       @field:SerializedName("media")
                       var media: Media? = null,
                       @field:SerializedName("actions")
                       var actions: Action? = null,
                       @field:SerializedName("message")
                       var message: String? = null,
                       @field:SerializedName("time")
                       var time: String? = null,
                       @field:SerializedName("fullTicket")
                       var fullTicket: Boolean = false,
                       @field:SerializedName("media_url_fullTicket")
                       var mediaUrlFullTicket: String? = null,
                       @field:SerializedName("important")
                       var important: Boolean = false,
                       @field:SerializedName("title")
                       var title: String? = null,
                       @field:SerializedName("description")
                       var description: String? = null,
                       @field:SerializedName("legal")
                       var legal: String? = null,
                       @field:SerializedName("layout")
                       var layout: String? = null)
