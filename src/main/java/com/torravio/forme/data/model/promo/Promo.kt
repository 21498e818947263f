/*
 * Gson model of a single promo with id, title, description and action strings.
 */
package com.torravio.forme.data.model.promo

import com.google.gson.annotations.SerializedName

/**
 * Here action is a plain string, unlike the nested DataAction object in PromoValidateResponse.
 */
data class Promo(@field:SerializedName("id")
   private var id: String? = null,
                 @field:SerializedName("title")
   private var title: String? = null,
                 @field:SerializedName("description")
   private var description: String? = null,
                 @field:SerializedName("action")
  private var action: String? = null)
