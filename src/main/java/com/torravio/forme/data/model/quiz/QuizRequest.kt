/*
 * Asks for a quiz by action and promo code, sending width as an integer that defaults to 0.
 */
package com.torravio.forme.data.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizRequest(@SerializedName("action") private var action: String? = null,
                       @SerializedName("promo_code") private var promoCode: String? = null,
                       @SerializedName("width") private var width: Int = 0)
