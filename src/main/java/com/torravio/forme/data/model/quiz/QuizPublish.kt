/*
 * Pairs an action and promo code with a nested QuizData, which Gson writes as an object under
 * "data".
 */
package com.torravio.forme.data.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizPublish(@SerializedName("action") private var action: String? = null,
                       @SerializedName("promo_code") private var promoCode: String? = null,
                       @SerializedName("data") private var data: QuizData? = null)
