/*
 * Builds a RegisterVM from registration form values and passes each argument through unchanged, so
 * any validation must happen elsewhere.
 */
package com.torravio.forme.presentation.managers

import com.torravio.forme.presentation.register.RegisterVM

class RegisterFactory {
    fun provideRegisterVM(deviceId: String,
                          firstname: String,
                          lastname: String,
                          birtdate: String,
                          email: String,
                          password: String,
                          confirmPassword: String,
                          referralCode: String,
                          news: Boolean,
                          notifications: Boolean,
                          database: Boolean,
                          terms: Boolean,
                          phone: String
    ) : RegisterVM {
        // The arguments are positional, so their order must match RegisterVM's constructor;
        // swapping two same-typed values such as email and password would still compile but would
        // assign them to the wrong fields.
        return RegisterVM(deviceId,
                firstname,
                lastname,
                birtdate,
                email,
                password,
                confirmPassword,
                referralCode,
                news,
                notifications,
                database,
                terms,
                phone
        )
    }

}
