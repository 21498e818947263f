/*
 * Defaults to empty strings and no answers, so PollQuestion() is valid.
 */
package com.torravio.forme.domain.model.poll

data class PollQuestion(
    val id: String = "",
    val text: String = "",
    val image: String = "",
    val answers: List<PollAnswer> = listOf(),
)
