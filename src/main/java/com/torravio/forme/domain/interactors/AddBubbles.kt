/*
 * Requests bubbles from the repository for one poll, keyed by POLL_TYPE followed by pollId.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.BubblesAdded
import io.reactivex.Observable

open class AddBubbles(private val repository: Repository) : Interactor<BubblesAdded>() {

  var pollId : String = ""

  override fun build(): Observable<BubblesAdded> {
    // With pollId "42" the key is "action-answer-pool-42"; the second argument is always passed as
    // null.
    return repository.addBubbles(Companion.POLL_TYPE + pollId,null)
  }

  companion object {
    const val POLL_TYPE = "action-answer-pool-"
  }

}
