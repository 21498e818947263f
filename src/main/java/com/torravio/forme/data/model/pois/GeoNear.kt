/*
 * Gson maps the JSON keys radio, type and promos onto private fields; promos defaults to an empty
 * mutable list instead of null.
 */
package com.torravio.forme.data.model.pois

import com.torravio.forme.data.model.promo.Promo
import com.google.gson.annotations.SerializedName

data class GeoNear(
  @SerializedName("radio") private var radio: Int? = null,
  @SerializedName("type") private var type: String? = null,
  @SerializedName("promos") private var promos: MutableList<Promo> = mutableListOf()
)
