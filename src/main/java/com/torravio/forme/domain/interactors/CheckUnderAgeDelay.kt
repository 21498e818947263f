/*
 * Emits true only once more than underAgeDelay has passed since the stored last under-age
 * registration attempt.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class CheckUnderAgeDelay(private val repository: Repository) : Interactor<Boolean>() {
  /**
   * Must be in the same unit as the stored timestamp; left at 0, the gap is negative or zero.
   */
  var currentTime: Long = 0
  var underAgeDelay = UNDER_AGE_DELAY

  override fun build(): Observable<Boolean> {
    return Observable.fromCallable {
      val lastTryRegisterUnderAge = repository.getLastTryRegisterUnderAge()
      (currentTime - lastTryRegisterUnderAge) > underAgeDelay
    }
  }

  companion object {
    /**
     * Equals 1,800,000; the comparison is strict, so a gap of exactly this value gives false.
     */
    const val UNDER_AGE_DELAY = 30*60*1000L
  }

}
