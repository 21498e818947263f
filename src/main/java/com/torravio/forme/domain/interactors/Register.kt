/*
 * Registers a user by passing the request set on the instance straight to the repository; calling
 * build() before assigning it throws.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.login.RegisterDataRequest
import com.torravio.forme.domain.model.login.RegisterDataResponse
import io.reactivex.Observable

open class Register(private val repository: Repository) : Interactor<RegisterDataResponse>() {

    lateinit var registerDataRequest: RegisterDataRequest

    override fun build(): Observable<RegisterDataResponse> =
            repository.register(registerDataRequest)

}
