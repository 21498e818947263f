/*
 * Searches glups through the repository, using the overload that takes a glups id when one is set
 * and the query-only search otherwise.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.glups.GlupsData
import io.reactivex.Observable

class SearchGlups(private val repository: Repository) : Interactor<GlupsData>() {

  var query: String = ""
  var glupsId: String? = null
  var screenWidth: Int = 0
  var page: Int = 1
  var withBlocked = false

  public override fun build(): Observable<GlupsData> {
    val blockedInt = if (withBlocked) 1 else 0
    // An empty id counts as no id, so glupsId = "" behaves like null and takes the query-only
    // branch.
    return if (glupsId == null || glupsId!!.isEmpty()) {
      repository.searchGlups(query, screenWidth, page, blockedInt)
    } else {
      repository.searchGlups(glupsId!!, query, screenWidth, page, blockedInt)
    }
  }
}
