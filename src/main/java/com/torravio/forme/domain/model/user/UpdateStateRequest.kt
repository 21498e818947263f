/*
 * Wraps a single state string, defaulting to empty, for a state update.
 */
package com.torravio.forme.domain.model.user

data class UpdateStateRequest(
    val state: String = ""
)
