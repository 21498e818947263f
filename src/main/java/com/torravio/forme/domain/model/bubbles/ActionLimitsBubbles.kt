/*
 * Holds one action's name, slug, bubble count and its time-based limits.
 */
package com.torravio.forme.domain.model.bubbles

data class ActionLimitsBubbles(
  var name: String,
  var slug: String,
  var bubbles: Int,
  var limitsByTimes: LimitsByTimeBubbles
)
