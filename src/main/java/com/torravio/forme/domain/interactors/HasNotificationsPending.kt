/*
 * Emits whether any active notification is still unread. Anonymous users get false.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class HasNotificationsPending(
    private val repository: Repository
) : Interactor<Boolean>() {

    /**
     * Anonymity is checked when build() runs. The read list is fetched again for each active list
     * emitted.
     */
    override fun build(): Observable<Boolean> =
        if (repository.isAnonymous()) {
            Observable.just(false)
        } else {
            repository.getNotificationsActive().map { active ->
                val readeds = repository.getNotificationsReaded()
                // For example, active [1, 2, 3] and read [1, 3] leave [2], so the result is true.
                // An empty active list gives false.
                val pendings = active.filter { it !in readeds }
                pendings.isNotEmpty()
            }
        }

}
