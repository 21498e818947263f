/*
 * Passes the repository's referred data stream through unchanged as this interactor's result,
 * taking no parameters.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.promo.ReferredData

class LoadReferencedData(private val repository: Repository) : Interactor<ReferredData>() {

  override fun build() = repository.loadReferencedData()
}
