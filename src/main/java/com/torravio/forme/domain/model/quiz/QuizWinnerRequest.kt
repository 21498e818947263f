/*
 * Holds an action, promo code and string data payload, all nullable and null by default.
 */
package com.torravio.forme.domain.model.quiz

data class QuizWinnerRequest(
    private var action: String? = null,
    private var promoCode: String? = null,
    private var data: String? = null
)
