/*
 * Groups three string constants that name bubble event types.
 */
package com.torravio.forme.domain.model.bubbles

object BubbleConstants {
  const val EVENT_TYPE_ACCUMULATION: String = "ACCUMULATION"
  const val EVENT_TYPE_REDEMPTION: String = "REDEMPTION"
  const val EVENT_TYPE_EXPIRATION: String = "EXPIRATION"
}
