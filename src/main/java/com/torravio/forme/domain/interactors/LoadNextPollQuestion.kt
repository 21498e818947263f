/*
 * Asks the repository for the next poll question after questionId, sending code with it; both
 * start as empty strings.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.poll.Poll

class LoadNextPollQuestion(private val repository: Repository) : Interactor<Poll>() {

  var questionId = ""
  var code = ""

  override fun build() = repository.getNextPollQuestion(questionId, code)
}
