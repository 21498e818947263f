/*
 * Maps one JSON item onto Kotlin properties through Gson's SerializedName keys, so the JSON key
 * and the property name can differ. For example, "id" fills widgetId, "fullTicket" fills
 * isFullTicket and "contentLocked" fills the nested ContentBlocked.
 */
package com.torravio.forme.data.model.glups

import com.torravio.forme.data.model.action.Action
import com.torravio.forme.data.model.media.Media
import com.google.gson.annotations.SerializedName

data class GlupVideoData(@field:SerializedName("type")
                    var type: Int = 0,
                    @field:SerializedName("id")
                    var widgetId: String? = null,
                    @field:SerializedName("author")
                    var author: String? = null,
                    @field:SerializedName("numViews")
                    var numViews: Long = 0,
                    @field:SerializedName("timeAgo")
                    var timeAgo: String? = null,
                    @field:SerializedName("media")
                    var media: Media? = null,
                    @field:SerializedName("actions")
                    var actions: Action? = null,
                    @field:SerializedName("message")
                    var message: String? = null,
                    @field:SerializedName("time")
                    var time: String? = null,
                    @field:SerializedName("fullTicket")
                    var isFullTicket: Boolean = false,
                    @field:SerializedName("media_url_fullTicket")
                    var mediaUrlFullTicket: String? = null,
                    @field:SerializedName("important")
                    var isImportant: Boolean = false,
                    @field:SerializedName("title")
                    var title: String? = null,
                    @field:SerializedName("description")
                    var description: String? = null,
                    @field:SerializedName("legal")
                    var legal: String? = null,
                    @field:SerializedName("layout")
                    var layout: String? = null,
                    @field:SerializedName("likes")
                    var likes: Int = 0,
                    @field:SerializedName("liked")
                    var isLiked: Boolean = false,
                    @field:SerializedName("contentLocked")
                    var contentBlocked: ContentBlocked? = null)
