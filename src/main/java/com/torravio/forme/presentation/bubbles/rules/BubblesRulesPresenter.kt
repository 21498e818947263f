/*
 * Runs the rules interactor behind a loading indicator and passes the rules or the error to the
 * view. Both outcomes hide the loading indicator first.
 */
package com.torravio.forme.presentation.bubbles.rules

import com.torravio.forme.domain.interactors.LoadRules
import com.torravio.forme.presentation.base.BaseToolbarPresenter
import io.reactivex.functions.Consumer

class BubblesRulesPresenter(private val loadRules: LoadRules) :
  BaseToolbarPresenter<BubblesRulesView>() {

  fun loadRules() {
    view?.showLoading()
    execute(loadRules, Consumer { rules ->
      view?.hideLoading()
      // A null result populates nothing.
      rules?.let {
        view?.populateRules(it)
      }
    }, Consumer {
      view?.hideLoading()
      view?.manageError(it)
    })
  }
}
