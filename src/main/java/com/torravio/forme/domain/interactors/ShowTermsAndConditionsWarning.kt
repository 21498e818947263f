/*
 * Decides whether to show the terms-and-conditions warning: only countries CR and PA qualify, and
 * then only if the warning is not yet accepted. With no stored user id, the profile loads first
 * and the answer follows that load.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class ShowTermsAndConditionsWarning(private val repository: Repository) : Interactor<Boolean>() {

  private val countriesWithWarning: List<String> = listOf(COSTA_RICA_CODE, PANAMA_CODE)

  public override fun build(): Observable<Boolean> =
      if (isCountryWithWarning()) Observable.fromCallable { repository.getInteraliaUserId() }
          .flatMap {
            if (it.isEmpty())
              repository.loadProfile()
                      .flatMap { Observable.just(showTermsAndConditions()) }
            else Observable.just(showTermsAndConditions())
          }
      else Observable.just(false)

  private fun showTermsAndConditions() = !repository.isTermsAndCondsWarningAccepted()

  private fun isCountryWithWarning(): Boolean {
    // Uppercasing lets "cr" match "CR"; a null code throws.
    val code: String = repository.getCountry().code!!.toUpperCase()
    return countriesWithWarning.contains(code)
  }

  companion object {
    private const val COSTA_RICA_CODE = "CR"
    private const val PANAMA_CODE = "PA"
  }
}
