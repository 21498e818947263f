package com.torravio.forme.data.model.glups

import com.torravio.forme.data.model.pagination.Paginate

/**
 * Pairs a list of GlupVideoData items with Paginate details, and either may be null.
 */
data class GlupsData(var paginate: Paginate? = null, var glupsList: List<GlupVideoData>? = null)
