/*
 * Holds a rule's description with its start and end dates, all nullable strings.
 */
package com.torravio.forme.data.model.bubbles

data class Rule(
    val description: String?,
    val startDate: String?,
    val endDate: String?
)
