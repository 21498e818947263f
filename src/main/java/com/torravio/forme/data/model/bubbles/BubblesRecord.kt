/*
 * Holds one page of events of type T with its paging data; Gson fills T correctly only when given
 * the full parameterized type.
 */
package com.torravio.forme.data.model.bubbles

import com.torravio.forme.data.model.pagination.Paginate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BubblesRecord<T> (
    @SerializedName("events")
    @Expose
    var events: List<T>? = null,
    @SerializedName("paginate")
    @Expose
    var paginate: Paginate? = null
)
