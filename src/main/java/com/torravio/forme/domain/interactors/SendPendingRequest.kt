/*
 * Resends every stored pending loyalty request and gathers the responses into one list. The
 * pending list is read once when build runs, not on subscription.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.loyalty.LoyaltyRequest
import com.torravio.forme.domain.model.loyalty.LoyaltyResponse
import io.reactivex.Observable

class SendPendingRequest(private val repository: Repository) : Interactor<List<LoyaltyResponse>>() {

  public override fun build(): Observable<List<LoyaltyResponse>> =
      Observable.just<List<LoyaltyRequest>>(repository.getPendingRequest())
          .flatMapIterable<LoyaltyRequest>({ loyaltyRequests -> loyaltyRequests })
          .flatMap<LoyaltyResponse>({ loyaltyRequest ->
            repository.sendRequest(loyaltyRequest)
                .doOnNext { repository.removeRequest(loyaltyRequest) }
          })
          .toList()
          .toObservable()
}
