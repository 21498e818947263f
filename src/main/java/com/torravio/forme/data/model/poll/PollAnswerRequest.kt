/*
 * Request to answer a poll, pairing a question id with an answer code.
 */
package com.torravio.forme.data.model.poll

data class PollAnswerRequest(
  val questionId: String? = null,
  val code: String? = null
)
