/*
 * A mutable event record whose dates are plain strings, and each field defaults to empty or zero.
 */
package com.torravio.forme.domain.model.bubbles

data class Event(
    var id: String = "",
    var type: String = "",
    var points: Int = 0,
    var concept: String = "",
    var expirationDate: String = "",
    var createdAt: String = ""
)
