/*
 * Turns the Graph "me" JSON into a LoginRequestFacebook, adds the user id, token and device id,
 * and passes it to the listener's doLogin.
 */
package com.torravio.forme.app.managers.facebook

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.google.gson.Gson

import org.json.JSONObject

class FacebookGraphResponse(
    private val deviceId : String,
    private val accessToken: AccessToken,
    private val facebookManagerListener: FacebookManager.FacebookManagerListener) :
    GraphRequest.GraphJSONObjectCallback
{
  override fun onCompleted(json: JSONObject?, response: GraphResponse?) {
    val facebook = buildLoginRequestData(json)
    // Assigned after parsing, so these win over any same-named values from the JSON.
    facebook.fuid = accessToken.userId
    facebook.accessToken = accessToken.token
    facebook.deviceId = deviceId

    facebookManagerListener.doLogin(facebook)
  }

  private fun buildLoginRequestData(jsonObject: JSONObject?): LoginRequestFacebook {
    jsonObject?.let {
      return Gson().fromJson(it.toString(), LoginRequestFacebook::class.java)
    }
    // A null body yields an empty request, so login still proceeds.
    return LoginRequestFacebook()
  }
}
