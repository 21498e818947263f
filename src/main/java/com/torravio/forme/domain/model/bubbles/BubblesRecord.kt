/*
 * Generic page that pairs events of any type T with their Paginate state.
 */
package com.torravio.forme.domain.model.bubbles

import com.torravio.forme.domain.model.pagination.Paginate

data class BubblesRecord<T>(
    var events: List<T> = listOf(),
    var paginate: Paginate = Paginate()
)
