/*
 * Holds a rule's description with its start and end dates as strings, and all three must be given
 * because none has a default.
 */
package com.torravio.forme.domain.model.bubbles

data class Rule(
    val description: String,
    val startDate: String,
    val endDate: String
)
