/*
 * Shaped like QuizPublish, but its "data" is a plain string, so Gson writes a JSON string, not an
 * object.
 */
package com.torravio.forme.data.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizWinnerRequest(@SerializedName("action") private var action: String? = null,
                             @SerializedName("promo_code") private var promoCode: String? = null,
                             @SerializedName("data") private var data: String? = null)
