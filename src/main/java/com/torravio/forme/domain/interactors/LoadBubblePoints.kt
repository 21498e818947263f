/*
 * Streams bubble points when the bubbles section is visible. Each emission's now value is stored
 * in the repository before the item is passed on.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.Bubbles
import com.torravio.forme.domain.model.error.SectionNotEnabledError

import io.reactivex.Observable

class LoadBubblePoints(
        private val repository: Repository
) : Interactor<Bubbles>() {

    /**
     * Visibility is checked once in build(). When the section is hidden, subscribers get
     * SectionNotEnabledError and loadBubblePoints is never called.
     */
    override fun build(): Observable<Bubbles> = if (repository.isBubblesVisible()) {
        repository.loadBubblePoints().doOnNext { bubbles ->
            repository.setBubbles(bubbles.now)
        }
    } else {
        Observable.error(SectionNotEnabledError())
    }

}
