/*
 * Combines a Bubbles value with a list of action limits, which is empty by default.
 */
package com.torravio.forme.domain.model.bubbles

data class LimitsInfoBubbles (
    var bubbles: Bubbles = Bubbles(),
    var actions: List<ActionLimitsBubbles> = emptyList()
)
