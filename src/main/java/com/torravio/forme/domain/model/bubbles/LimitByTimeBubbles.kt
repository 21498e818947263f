/*
 * Pairs a current count with its maximum, and both start at zero.
 */
package com.torravio.forme.domain.model.bubbles

data class LimitByTimeBubbles (
    var current: Int = 0,
    var max: Int = 0
)
