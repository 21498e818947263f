/*
 * Runs the shared login flow with the fixed credentials from its companion object, marking the
 * session anonymous and enabling the tutorial.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.model.login.LoginResponse
import io.reactivex.Observable

@Suppress("UNUSED")
class LoginAsAnon(repository: Repository, replaceOldState: ReplaceOldState) : Login(repository, replaceOldState) {

    companion object {
        const val EMAIL_ANON = "anonymous@mail.example"
        const val PASSWORD_ANON = "PASSWORD_PLACEHOLDER"
        const val DEVICE_ID_ANON = "12398712wowiuer937"
    }

    override fun build(): Observable<LoginResponse> {
        email = EMAIL_ANON
        password = PASSWORD_ANON
        deviceId = DEVICE_ID_ANON
        isAnonymous = true

        // This callback runs after the parent's doOnNext, so the tutorial flag is set once the
        // anon and logged-in flags are stored.
        return super.build().doOnNext({
            repository.setIsTutorialEnabled(true)
        })
    }

}
