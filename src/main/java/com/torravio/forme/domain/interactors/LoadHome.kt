/*
 * Loads the home history list, passing screenWidth and half of it to the repository, so a width of
 * 1080 sends 540.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.home.HistoryData

class LoadHome(private val repository: Repository) : Interactor<List<HistoryData>>() {

  var screenWidth = 0

  override fun build() = repository.loadHome(screenWidth, screenWidth / 2)
}
