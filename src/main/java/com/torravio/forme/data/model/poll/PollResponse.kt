/*
 * Top-level poll payload: a title and one nested question, both nullable.
 */
package com.torravio.forme.data.model.poll

data class PollResponse (
val title: String? = null,
val question: PollQuestionResponse? = null
)
