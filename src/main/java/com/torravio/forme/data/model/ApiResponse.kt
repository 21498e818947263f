/*
 * Generic envelope that Gson fills from a JSON reply, with the payload typed by T in data beside
 * status, code and message, plus optional layout, pagination and other top-level values.
 */
package com.torravio.forme.data.model

import com.torravio.forme.domain.model.layout.Layout
import com.torravio.forme.data.model.pagination.Paginate
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so one that is absent from the JSON stays null, and code stays 0.
 */
data class ApiResponse<T> (
   @SerializedName("status")
    var status: String? = null,
   @SerializedName("code")
    var code: Int = 0,
   @SerializedName("data")
    var data: T? = null,
   @SerializedName("message")
    var message: String? = null,

   @SerializedName("statusCode")
    var statusCode: String? = null,
   @SerializedName("layout")
    var layout: Layout? = null,
   @SerializedName("userHash")
    var userHash: String? = null,
   @SerializedName("url")
    var url: String? = null,
   @SerializedName("paginate")
    var paginate: Paginate? = null,
   @SerializedName("image")
    var image: String? = null,
   @SerializedName("title")
    var title: String? = null
)
