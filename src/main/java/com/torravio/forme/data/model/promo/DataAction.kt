/*
 * Holds the action object of a promo validation response, mapped by Gson from the keys type, url,
 * id, urlbase and urlterms.
 */
package com.torravio.forme.data.model.promo

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and any absent key stays
 * null.
 */
data class DataAction(@field:SerializedName("type")
                      private var type: String? = null,
                      @field:SerializedName("url")
                      private var url: String? = null,
                      @field:SerializedName("id")
                      private var id: String? = null,
                      @field:SerializedName("urlbase")
                      private var urlBase: String? = null,
                      @field:SerializedName("urlterms")
                      private var urlTerms: String? = null)
