/*
 * Carries one quiz answer as JSON keys question_code, answer_index and accept, defaulting to 0, 0
 * and false.
 */
package com.torravio.forme.data.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizData(@SerializedName("question_code") private var questionCode: Int = 0,
                    @SerializedName("answer_index") private var answerIndex: Int = 0,
                    @SerializedName("accept") private var accept: Boolean = false)
