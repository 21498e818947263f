/*
 * Builds the bubbles stream for the current screenWidth, but only when the repository reports the
 * section visible; otherwise the stream fails at once with SectionNotEnabledError.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.BubblesData
import com.torravio.forme.domain.model.error.SectionNotEnabledError
import io.reactivex.Observable

class LoadBubbles(
  private val repository: Repository
) : Interactor<BubblesData>() {

  var screenWidth = 0

  override fun build(): Observable<BubblesData> =
      if (repository.isBubblesVisible()) {
        // The second size is 45% of the width, truncated: a width of 1080 sends 486.
        repository.loadBubbles(screenWidth, (screenWidth * .45).toInt())
      }
      else {
        Observable.error(SectionNotEnabledError())
      }
}
