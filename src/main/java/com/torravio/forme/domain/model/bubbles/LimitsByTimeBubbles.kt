/*
 * Holds one current-and-max counter for each period (day, month and forever), and each counter
 * starts at zero.
 */
package com.torravio.forme.domain.model.bubbles

data class LimitsByTimeBubbles (
    var day: LimitByTimeBubbles = LimitByTimeBubbles(),
    var month: LimitByTimeBubbles = LimitByTimeBubbles(),
    var forever: LimitByTimeBubbles = LimitByTimeBubbles())
