/*
 * Turns a glups page from the data layer into domain form. The page mapper maps its pagination and
 * each video entry, and each entry maps its media, actions, layout and blocked-content details.
 * Null strings become empty, and missing media, actions and pagination become default instances.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.data.model.glups.ContentBlocked
import com.torravio.forme.domain.model.media.Media
import com.torravio.forme.domain.model.pagination.Paginate
import com.torravio.forme.domain.model.glups.GlupVideoData
import com.torravio.forme.domain.model.glups.GlupsData
import com.torravio.forme.domain.model.layout.LayoutTypeMenu

fun com.torravio.forme.data.model.glups.GlupVideoData.map() = GlupVideoData(
    this.type,
    this.widgetId.orEmpty(),
    this.author.orEmpty(),
    this.numViews,
    this.timeAgo.orEmpty(),
    this.media?.map() ?: Media(),
    this.actions?.map() ?: Action(),
    this.message.orEmpty(),
    this.time.orEmpty(),
    this.isFullTicket,
    this.mediaUrlFullTicket.orEmpty(),
    this.isImportant,
    this.title.orEmpty(),
    this.description.orEmpty(),
    this.legal.orEmpty(),
    layout?.toLayoutTypeMenu() ?: LayoutTypeMenu.Automatic,
    this.likes,
    this.isLiked,
    this.contentBlocked?.map()
)

/**
 * The video mapper calls this only when contentBlocked is present. Otherwise it keeps null there
 * instead of a default, unlike the other nested fields.
 */
fun ContentBlocked.map() = com.torravio.forme.domain.model.glups.ContentBlocked(
    this.quantityForUnlocked,
    this.dateIni.map(),
    this.cont
)

fun com.torravio.forme.data.model.glups.GlupsData.map() = GlupsData(
    this.paginate?.map() ?: Paginate(),
    this.glupsList?.map { it.map() } ?: emptyList()
)
