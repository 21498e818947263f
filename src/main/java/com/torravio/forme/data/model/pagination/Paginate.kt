/*
 * Maps paging counters from JSON, all defaulting to zero; @Expose keeps them under Gson's
 * expose-only mode, and "itemCount" fills total.
 */
package com.torravio.forme.data.model.pagination

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Paginate (

  @SerializedName("current")
  @Expose
  var current: Int = 0,

  @SerializedName("prev")
  @Expose
  var prev: Int = 0,

  @SerializedName("next")
  @Expose
  var next: Int = 0,

  @SerializedName("itemCount")
  @Expose
  var total: Int = 0,

  @SerializedName("totalCount")
  @Expose
  var totalCount: Int = 0
)
