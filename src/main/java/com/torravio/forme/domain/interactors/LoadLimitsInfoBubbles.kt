/*
 * Passes the repository's bubbles limits info straight through as this interactor's stream, with
 * no parameters or checks.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.LimitsInfoBubbles
import io.reactivex.Observable

class LoadLimitsInfoBubbles(
    private val repository: Repository
) : Interactor<LimitsInfoBubbles>() {

    override fun build(): Observable<LimitsInfoBubbles> = repository.loadLimitsInfoBubbles()
}
