/*
 * Loads a page of glups at the given screen width, either for all glups or for one glups id, with
 * blocked items included or left out.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.glups.GlupsData
import io.reactivex.Observable

class LoadGlups(private val repository: Repository) : Interactor<GlupsData>() {

  var screenWidth = 0
  var page: Int = 1
  var glupsId: String? = null
  var withBlocked = false

  override fun build(): Observable<GlupsData> {
    // The repository takes the blocked flag as 1 or 0, not as a Boolean.
    val blockedQuery = if (withBlocked) 1 else 0

    // Both null and an empty id fall back to the unfiltered load.
    return if (glupsId.isNullOrEmpty()) {
      repository.loadGlups(screenWidth, page, blockedQuery)
    }
    else {
      repository.loadGlups(glupsId!!, screenWidth, page, blockedQuery)
    }
  }
}
