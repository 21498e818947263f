/*
 * Sends editProfileRequest to the repository and returns its response stream.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.user.EditProfileRequest
import io.reactivex.Observable

class EditProfile(private val repository: Repository): Interactor<Any>() {

  /**
   * Must be assigned before build, otherwise accessing the lateinit property throws.
   */
  lateinit var editProfileRequest: EditProfileRequest

  override fun build(): Observable<Any> {
    return repository.sendProfile(editProfileRequest)
  }
}
