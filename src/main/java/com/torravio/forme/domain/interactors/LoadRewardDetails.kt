/*
 * Loads one reward's details using historyId, stepId, rcId and screenWidth, all held as mutable
 * fields that callers set.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.rewards.RewardDetail
import io.reactivex.Observable

class LoadRewardDetails(private val repository: Repository) : Interactor<RewardDetail>() {

  var historyId = ""
  var stepId = 0
  var rcId = ""
  var screenWidth = 0

  override fun build(): Observable<RewardDetail> =
      repository.loadRewardDetails(historyId, stepId, screenWidth, rcId)
}
