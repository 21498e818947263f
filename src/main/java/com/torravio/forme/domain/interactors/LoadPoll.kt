/*
 * Fetches the poll whose id is in pollId, which stays an empty string until a caller sets it.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.poll.Poll

class LoadPoll(private val repository: Repository) : Interactor<Poll>() {

  var pollId = ""

  override fun build() = repository.getPoll(pollId)
}
