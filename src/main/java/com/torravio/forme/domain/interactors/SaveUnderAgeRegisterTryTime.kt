/*
 * Saves the time of the last under-age registration try through the repository and emits the
 * repository's Boolean result.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class SaveUnderAgeRegisterTryTime(private val repository: Repository) : Interactor<Boolean>() {

    /**
     * Read when the Observable is subscribed, not when build is called, so a later assignment
     * still counts.
     */
    var lastTry: Long = 0

    public override fun build(): Observable<Boolean> =
        Observable.fromCallable { repository.saveLastTryRegisterUnderAge(lastTry) }
}
