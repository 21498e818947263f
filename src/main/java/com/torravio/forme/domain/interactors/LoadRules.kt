/*
 * Loads the rule list by passing straight through to the repository, with no parameters or extra
 * handling.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.Rule
import io.reactivex.Observable

class LoadRules(private val repository: Repository) : Interactor<List<Rule>>() {
    override fun build(): Observable<List<Rule>> = repository.loadRules()
}
