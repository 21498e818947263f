/*
 * Data class holding one item's display fields, so equals, hashCode and copy() cover every field
 * listed.
 */
package com.torravio.forme.domain.model.glups

import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.layout.LayoutTypeMenu
import com.torravio.forme.domain.model.media.Media

/**
 * Every parameter has a default, so GlupVideoData() builds an empty item; only likes, isLiked and
 * contentBlocked are var, and contentBlocked stays null unless set.
 */
data class GlupVideoData(
        val type: Int = 0,
        val widgetId: String = "",
        val author: String = "",
        val numViews: Long = 0,
        val timeAgo: String = "",
        val media: Media = Media(),
        val actions: Action = Action(),
        val message: String = "",
        val time: String = "",
        val isFullTicket: Boolean = false,
        val mediaUrlFullTicket: String = "",
        val isImportant: Boolean = false,
        val title: String = "",
        val description: String = "",
        val legal: String = "",
        val layout: LayoutTypeMenu = LayoutTypeMenu.List,
        var likes: Int = 0,
        var isLiked: Boolean = false,
        var contentBlocked:ContentBlocked? = null
)
