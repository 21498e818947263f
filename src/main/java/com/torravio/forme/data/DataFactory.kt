/*
 * Builds the request bodies that callers hand to ApiDatasource methods such as login, switchLike,
 * acceptTerms, addBubbles, getNextPollQuestion and the glups loaders; each provide method passes
 * its arguments unchanged to a new request object.
 */
package com.torravio.forme.data

import com.torravio.forme.data.model.bubbles.BubblesAddRequest
import com.torravio.forme.data.model.glups.GlupsQueryRequest
import com.torravio.forme.data.model.like.LikeSwitchRequest
import com.torravio.forme.data.model.login.LoginRequestEmail
import com.torravio.forme.data.model.poll.PollAnswerRequest
import com.torravio.forme.data.model.terms.MandatoryTermsRequest

class DataFactory {

  fun provideLoginRequestEmail(email: String, password: String,
                               deviceId: String) =
      LoginRequestEmail(email, password, deviceId)

  fun provideLikeSwitchRequest(type: String, id: String) =
      LikeSwitchRequest(type, id)

  fun provideMandatoryTermsRequest(userHash: String) = MandatoryTermsRequest(userHash)

  /**
   * The nullable data here and questionId below go into the request as given, null included.
   */
  fun provideBubblesAddRequest(type: String, data: String?) = BubblesAddRequest(type, data)

  fun providePollAnswerRequest(questionId: String?, code: String) = PollAnswerRequest(questionId,
      code)

  fun provideGlupsQueryRequest(page: Int, paginationLimit: Int, withBlocked: Int) =
      GlupsQueryRequest(page, paginationLimit, withBlocked)

}
