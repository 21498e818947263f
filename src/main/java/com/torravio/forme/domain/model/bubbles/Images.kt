/*
 * Pairs the hover and idle image strings, both empty by default.
 */
package com.torravio.forme.domain.model.bubbles

data class Images(
    val hover: String = "",
    val idle: String = ""
)
