/*
 * Pairs a Paginate value with a GlupVideoData list; both are var, and the list defaults to empty.
 */
package com.torravio.forme.domain.model.glups

import com.torravio.forme.domain.model.pagination.Paginate

data class GlupsData (
        var paginate: Paginate = Paginate(),
        var glupsList: List<GlupVideoData> = emptyList()
)
