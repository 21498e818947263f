/*
 * Top-level Gson model of a promo validation reply: a type string plus nested payload and action
 * objects, which Gson builds as DataPayload and DataAction.
 */
package com.torravio.forme.data.model.promo

import com.google.gson.annotations.SerializedName

/**
 * The JSON key payload maps to dataPayLoad, and the key action maps to dataAction.
 */
data class PromoValidateResponse(@field:SerializedName("type")
                                 private var type: String? = null,
                                 @field:SerializedName("payload")
                                 private var dataPayLoad: DataPayload? = null,
                                 @field:SerializedName("action")
                                 private var dataAction: DataAction? = null)
