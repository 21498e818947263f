/*
 * Toggles the like on a widget by id, giving anonymous users an IsAnonymousError instead.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.error.IsAnonymousError
import io.reactivex.Observable

class SwitchLike(private val repository: Repository) : Interactor<Any>() {

    lateinit var id: String

    public override fun build(): Observable<Any> {
        // Checked at build time; the error is emitted on subscription, not thrown.
        if (repository.isAnonymous()) {
            return Observable.error<Any>(IsAnonymousError())
        }

        return repository.switchLike(TYPE, id)
    }

    companion object {
        const val TYPE = "widget"
    }
}
