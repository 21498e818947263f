/*
 * Maps pagination and date data into domain models. Page counters copy straight through, while the
 * date and timezone strings default to empty.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.domain.model.login.DateAt
import com.torravio.forme.domain.model.pagination.Paginate

fun com.torravio.forme.data.model.pagination.Paginate.map() = Paginate(
    this.current,
    this.prev,
    this.next,
    this.total,
    this.totalCount
)

fun com.torravio.forme.data.model.login.DateAt.map() = DateAt(
    this.date.orEmpty(),
    this.timezone.orEmpty(),
    this.timezone_type
)
