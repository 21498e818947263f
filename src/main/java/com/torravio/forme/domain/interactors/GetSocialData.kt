/*
 * Emits the repository's social data. It is fetched only when the stream is subscribed, so any
 * exception from the fetch arrives as an error.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.social.SocialData

import io.reactivex.Observable

class GetSocialData(
    private val repository: Repository
) : Interactor<SocialData>() {

    override fun build(): Observable<SocialData> = Observable.fromCallable {
        repository.getSocialData()
    }

}
