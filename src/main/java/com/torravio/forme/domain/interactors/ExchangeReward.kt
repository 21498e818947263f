/*
 * Returns the repository's reward exchange stream for history entry historyId and step stepId.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.rewards.RewardExchanged
import io.reactivex.Observable

class ExchangeReward(private val repository: Repository) : Interactor<RewardExchanged>(){

  override fun build(): Observable<RewardExchanged> {
    // Properties are read when build runs, so set them first; otherwise the defaults are sent.
    return repository.exchangeReward(this.historyId, this.stepId)
  }

  var stepId : Int = 0
  var historyId : String = ""

}
