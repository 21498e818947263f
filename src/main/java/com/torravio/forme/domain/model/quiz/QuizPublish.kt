/*
 * Pairs an action and promo code with an optional QuizData payload, all null by default.
 */
package com.torravio.forme.domain.model.quiz

data class QuizPublish(
    private var action: String? = null,
    private var promoCode: String? = null,
    private var data: QuizData? = null
)
