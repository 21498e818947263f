/*
 * Holds an action and promo code, both nullable, plus a width that defaults to zero.
 */
package com.torravio.forme.domain.model.quiz

data class QuizRequest(
    private var action: String? = null,
    private var promoCode: String? = null,
    private var width: Int = 0
)
