/*
 * One poll answer option, with nullable text and code and no defaults.
 */
package com.torravio.forme.data.model.poll

data class PollAnswerResponse (
  val text: String?,
  val code: String?
)
