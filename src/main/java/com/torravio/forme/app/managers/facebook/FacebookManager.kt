/*
 * Wraps the Facebook SDK login flow. init must be called first to create the callback manager,
 * take the login manager and register the result callback. The host activity must then forward its
 * results through onActivityResult so that callback fires. A successful login starts a Graph "me"
 * request whose reply FacebookGraphResponse turns into a LoginRequestFacebook for the listener,
 * while cancel and most errors go to the listener directly.
 */
package com.torravio.forme.app.managers.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.torravio.forme.domain.model.login.LoginRequestFacebook

class FacebookManager {

    private var deviceId = ""
    private lateinit var loginManager: LoginManager
    private lateinit var callbackManager: CallbackManager
    lateinit var facebookManagerListener: FacebookManagerListener

    interface FacebookManagerListener {
        fun doLogin(request: LoginRequestFacebook)
        fun onLoginFacebookCancel()
        fun onLoginFacebookError(throwable: Throwable)
    }

    companion object {
        /**
         * Milliseconds to wait before the callback is registered again after a stale-session
         * error.
         */
        private const val FACEBOOK_DELAY = 2000L

        private const val FACEBOOK_FIELDLIST_KEY = "fields"
        private const val FACEBOOK_FIELDLIST_VALUE = "id,email, first_name, last_name, gender, birthday"

        private const val FACEBOOK_EMAIL = "email"
        private const val FACEBOOK_PUBLIC_PROFILE = "public_profile"
        private const val FACEBOOK_USER_FRIENDS = "user_friends"
    }

    /**
     * Must run before any other method, because the lateinit managers are unset until then and
     * touching them throws UninitializedPropertyAccessException.
     */
    fun init(deviceId : String, facebookManagerListener: FacebookManagerListener){
        this.deviceId = deviceId
        callbackManager = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()
        this.facebookManagerListener = facebookManagerListener

        initFacebookCallback()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun logInWithReadPermissions(activity: Activity) {
        loginManager.logOut()
        // Clears any current session before asking for the email and public_profile permissions.
        loginManager.logInWithReadPermissions(activity, listOf(FACEBOOK_EMAIL, FACEBOOK_PUBLIC_PROFILE))
    }

    internal fun initFacebookCallback() {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult?) {
                // Inside run, accessToken is the LoginResult's token; a null result is ignored, so
                // the listener hears nothing.
                loginResult?.run {
                    val request = GraphRequest.newMeRequest(
                        accessToken,
                        FacebookGraphResponse(deviceId, this.accessToken, facebookManagerListener)
                    )

                    val parameters = Bundle()
                    // Restricts the me request to the listed profile fields.
                    parameters.putString(FACEBOOK_FIELDLIST_KEY, FACEBOOK_FIELDLIST_VALUE)

                    request.parameters = parameters
                    request.executeAsync()
                }
            }

            override fun onCancel() {
                facebookManagerListener.onLoginFacebookCancel()
            }

            override fun onError(exception: FacebookException?) {
                exception?.run {
                    // A stale session: log out and register the callback again after a delay
                    if (this is FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                        loginManager.logOut()
                        // Handler() binds to the calling thread's Looper, so this path needs a
                        // thread that has one.
                        Handler().postDelayed({ initFacebookCallback() }, FACEBOOK_DELAY)
                    } else {
                        facebookManagerListener.onLoginFacebookError(this)
                    }
                }
            }
        })
    }
}
