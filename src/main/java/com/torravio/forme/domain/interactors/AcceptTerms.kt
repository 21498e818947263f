/*
 * Returns the repository's acceptTerms stream for the user given by userhash.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class AcceptTerms(private val repository: Repository) : Interactor<Any>(){

  /**
   * Set before build runs, or the lateinit access throws.
   */
  lateinit var userhash : String

  override fun build(): Observable<Any> {
    return repository.acceptTerms(userhash)
  }

}
