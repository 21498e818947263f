package com.torravio.forme.data.model.glups

/**
 * Carries a page number, a page size and an integer withBlocked value.
 */
data class GlupsQueryRequest(val page: Int, val limit: Int, val withBlocked: Int)
