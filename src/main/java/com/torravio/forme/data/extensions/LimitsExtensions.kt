/*
 * Maps bubble limit information from data to domain. The info holds bubbles and a list of
 * per-action limits, each action holds limits by day, month and forever, and each period holds a
 * current and a max count. Absent objects become default domain instances, and an absent action
 * list becomes empty.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.bubbles.ActionLimitsBubbles
import com.torravio.forme.data.model.bubbles.LimitByTimeBubbles
import com.torravio.forme.data.model.bubbles.LimitsByTimeBubbles
import com.torravio.forme.domain.model.bubbles.Bubbles
import com.torravio.forme.domain.model.bubbles.LimitsInfoBubbles

fun com.torravio.forme.data.model.bubbles.LimitsInfoBubbles.map() = LimitsInfoBubbles(
    this.bubbles?.map() ?: Bubbles(),
    this.actions?.map { it.map() } ?: emptyList()
)

fun ActionLimitsBubbles.map() = com.torravio.forme.domain.model.bubbles.ActionLimitsBubbles(
    this.name.orEmpty(),
    this.slug.orEmpty(),
    this.bubbles,
    this.limitsByTimes?.map() ?: com.torravio.forme.domain.model.bubbles.LimitsByTimeBubbles()
)

/**
 * Each period defaults on its own, so a source with only a day limit still yields month and
 * forever entries.
 */
fun LimitsByTimeBubbles.map() = com.torravio.forme.domain.model.bubbles.LimitsByTimeBubbles(
    this.day?.map() ?: com.torravio.forme.domain.model.bubbles.LimitByTimeBubbles(),
    this.month?.map() ?: com.torravio.forme.domain.model.bubbles.LimitByTimeBubbles(),
    this.forever?.map() ?: com.torravio.forme.domain.model.bubbles.LimitByTimeBubbles()
)

fun LimitByTimeBubbles.map() = com.torravio.forme.domain.model.bubbles.LimitByTimeBubbles(
    this.current,
    this.max
)
