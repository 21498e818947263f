package com.torravio.forme.presentation.bubbles.rules

import com.torravio.forme.domain.interactors.LoadRules
import com.torravio.forme.presentation.base.BaseToolbarPresenter
import io.reactivex.functions.Consumer

class BubblesRulesPresenter(private val loadRules: LoadRules) :
  BaseToolbarPresenter<BubblesRulesView>() {

  fun loadRules() {
    getView()?.showLoading()
    execute(loadRules, Consumer { rules ->
      getView()?.hideLoading()
      // A null result still hides the loader but leaves the rules list unpopulated.
      rules?.let {
        getView()?.populateRules(it)
      }
    }, Consumer {
      getView()?.hideLoading()
      getView()?.manageError(it)
    })
  }
}
