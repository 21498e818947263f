/*
 * Loads one microsite's history list by id, passing screenWidth and half of it to the repository.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.home.HistoryData

class LoadMicrosite(private val repository: Repository) : Interactor<List<HistoryData>>() {

  /**
   * This must be assigned before build runs, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var micrositeId: String
  var screenWidth = 0

  override fun build() =
      repository.loadMicrosite(micrositeId, screenWidth, screenWidth / 2)
}
