/*
 * Loads the profile and passes its state code through ReplaceOldState, writing the replaced state
 * back into the response. It then stores the interalia user id before emitting.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.user.UserDataResponse
import io.reactivex.Observable

class LoadProfile(
  private val repository: Repository,
  private val replaceOldState: ReplaceOldState
) :
    Interactor<UserDataResponse>() {

  override fun build(): Observable<UserDataResponse> = repository.loadProfile()
      .flatMap { response ->
        replaceOldState.oldStateCode = response.state

        replaceOldState.build()
            .map {
              response.state = it
              response
            }
      }
      .doOnNext { response -> repository.saveInteraliaUserId(response.interaliaUserId) }
}
