/*
 * Runs the shared login flow as a non-anonymous user with caller-set credentials.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.model.login.LoginResponse
import io.reactivex.Observable

@Suppress("UNUSED")
class LoginWithEmail(repository: Repository, replaceOldState: ReplaceOldState) : Login(repository, replaceOldState) {

    override fun build(): Observable<LoginResponse> {
        // Set on every build, since the flag is a mutable parent field.
        isAnonymous = false
        return super.build()
    }
}
