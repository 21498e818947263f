/*
 * Passes the caller's request to the repository's country update and returns its Observable
 * unchanged.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.user.UpdateStateRequest
import io.reactivex.Observable

class UpdateCountry(private val repository: Repository) : Interactor<Any>() {

    /**
     * Must be set before build, or lateinit access throws.
     */
    lateinit var updateStateRequest: UpdateStateRequest

    public override fun build(): Observable<Any> = repository.updateCountry(updateStateRequest)
}
