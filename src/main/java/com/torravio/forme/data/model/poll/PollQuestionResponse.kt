/*
 * Poll question with id, text, optional image and nullable answer list.
 */
package com.torravio.forme.data.model.poll

data class PollQuestionResponse (
  val id: String? = null,
  val text: String? = null,
  val image: String? = null,
  val answers: List<PollAnswerResponse >? = null
)
