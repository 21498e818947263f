/*
 * A request naming an item by type and id; both may be null.
 */
package com.torravio.forme.data.model.like

data class LikeSwitchRequest(
    val type: String? = null,
    val id: String? = null
)
