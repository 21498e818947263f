/*
 * Every field has a default, so Poll() builds an empty title and question.
 */
package com.torravio.forme.domain.model.poll

data class Poll(
    val title: String = "",
    val question: PollQuestion = PollQuestion(),
)
