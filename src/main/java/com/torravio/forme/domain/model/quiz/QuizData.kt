/*
 * Carries a question code, answer index and accept flag, defaulting to zero and false.
 */
package com.torravio.forme.domain.model.quiz

data class QuizData(
    private var questionCode: Int = 0,
    private var answerIndex: Int = 0,
    private var accept: Boolean = false
)
