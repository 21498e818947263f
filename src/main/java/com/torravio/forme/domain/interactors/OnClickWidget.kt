/*
 * Reports a click on the widget whose id is set before build(), passing it straight to the
 * repository.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class OnClickWidget(private val repository: Repository) : Interactor<Any>() {

    lateinit var widgetId: String

    override fun build(): Observable<Any> {
        return repository.onClickWidget(widgetId)
    }
}
