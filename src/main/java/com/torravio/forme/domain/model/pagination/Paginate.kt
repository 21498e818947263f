/*
 * Holds mutable page position and count fields, all defaulting to zero.
 */
package com.torravio.forme.domain.model.pagination

data class Paginate(
        var current: Int = 0,
        var prev: Int = 0,
        var next: Int = 0,
        var total: Int = 0,
        var totalCount: Int = 0)
