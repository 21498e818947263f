/*
 * Groups a nullable radio and type with a promo list defaulting to empty.
 */
package com.torravio.forme.domain.model.pois

import com.torravio.forme.domain.model.promo.Promo

data class GeoNear(
        private var radio: Int? = null,
        private var type: String? = null,
        private var promos: List<Promo> = ArrayList()

)
