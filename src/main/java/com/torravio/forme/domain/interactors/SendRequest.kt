/*
 * Sends one loyalty request; on failure it saves the request through the repository, and the error
 * still reaches the subscriber.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.loyalty.LoyaltyRequest
import com.torravio.forme.domain.model.loyalty.LoyaltyResponse
import io.reactivex.Observable

class SendRequest(private val repository: Repository) : Interactor<LoyaltyResponse>() {

    /**
     * Must be assigned before build, or lateinit access throws.
     */
    lateinit var request: LoyaltyRequest

    public override fun build(): Observable<LoyaltyResponse> =
        repository.sendRequest(request)
            .doOnError { repository.saveRequest(request) }
}
