package com.torravio.forme.data.model.glups

/**
 * Wraps a single search string, which the type allows to be null.
 */
data class SearchGlupsRequest(val search: String?)
