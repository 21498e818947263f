/*
 * Declares the app's remote calls as methods that each return an RxJava Observable of the parsed
 * result, so callers compose and subscribe without knowing the transport. Request objects come in
 * ready-made, several of them built by DataFactory, while screen, grid and image widths travel as
 * separate ints next to the query. Calls whose payload callers don't read are typed
 * Observable<Any>.
 */
package com.torravio.forme.data.api

import com.torravio.forme.data.model.bubbles.Bubbles
import com.torravio.forme.data.model.bubbles.BubblesAddRequest
import com.torravio.forme.data.model.bubbles.BubblesAdded
import com.torravio.forme.data.model.bubbles.BubblesData
import com.torravio.forme.data.model.bubbles.BubblesRecord
import com.torravio.forme.data.model.bubbles.Event
import com.torravio.forme.data.model.bubbles.LimitsInfoBubbles
import com.torravio.forme.data.model.bubbles.Rule
import com.torravio.forme.data.model.configuration.ConfigurationBody
import com.torravio.forme.data.model.configuration.ConfigurationResponse
import com.torravio.forme.data.model.glups.GlupsData
import com.torravio.forme.data.model.glups.GlupsQueryRequest
import com.torravio.forme.data.model.glups.SearchGlupsRequest
import com.torravio.forme.data.model.home.HistoryData
import com.torravio.forme.data.model.like.LikeSwitchRequest
import com.torravio.forme.data.model.login.LoginRequestEmail
import com.torravio.forme.data.model.login.LoginRequestFacebook
import com.torravio.forme.data.model.login.LoginResponse
import com.torravio.forme.data.model.login.RegisterDataRequest
import com.torravio.forme.data.model.login.RegisterDataResponse
import com.torravio.forme.data.model.loyalty.LoyaltyRequest
import com.torravio.forme.data.model.loyalty.LoyaltyResponse
import com.torravio.forme.data.model.pincodes.AddPincodeRequest
import com.torravio.forme.data.model.poll.PollAnswerRequest
import com.torravio.forme.data.model.poll.PollResponse
import com.torravio.forme.data.model.promo.ReferredData
import com.torravio.forme.data.model.rewards.Reward
import com.torravio.forme.data.model.rewards.RewardDetail
import com.torravio.forme.data.model.rewards.RewardExchanged
import com.torravio.forme.data.model.scan.ScanRequest
import com.torravio.forme.data.model.scan.ScanResponse
import com.torravio.forme.data.model.terms.MandatoryTermsRequest
import com.torravio.forme.data.model.user.EditProfileRequest
import com.torravio.forme.data.model.user.UserDataResponse
import com.torravio.forme.domain.model.user.UpdateStateRequest

import io.reactivex.Observable

interface ApiDatasource {

  fun loadConfiguration(configurationBody: ConfigurationBody): Observable<ConfigurationResponse>

  fun login(loginRequestEmail: LoginRequestEmail): Observable<LoginResponse>

  fun loginWithFacebook(loginRequestFacebook: LoginRequestFacebook): Observable<LoginResponse>

  fun register(registerDataRequest: RegisterDataRequest): Observable<RegisterDataResponse>

  fun recoveryPassword(email: String): Observable<Any>

  /**
   * loadHome and loadNotifications take the same two widths and both yield a list of HistoryData,
   * as does loadMicrosite for a given microsite id.
   */
  fun loadHome(screenWidth: Int, gridWidth: Int): Observable<List<HistoryData>>

  fun getActiveNotificationsId(): Observable<List<String>>

  fun loadNotifications(screenWidth: Int, gridWidth: Int): Observable<List<HistoryData>>

  /**
   * Paired overloads: this one names a glups id and the next one omits it; both take page,
   * pagination limit and the withBlocked value through GlupsQueryRequest.
   */
  fun loadHomeGlups(glupsId: String, screenWidth: Int,
                    glupsQueryRequest: GlupsQueryRequest): Observable<GlupsData>

  fun loadHomeGlups(screenWidth: Int, glupsQueryRequest: GlupsQueryRequest):
      Observable<GlupsData>

  /**
   * searchGlups follows the same pattern as loadHomeGlups, adding a SearchGlupsRequest, with a
   * second overload that also takes a glups id.
   */
  fun searchGlups(request: SearchGlupsRequest, screenWidth: Int,
                  glupsQueryRequest: GlupsQueryRequest):
      Observable<GlupsData>

  fun searchGlups(glupsId: String, request: SearchGlupsRequest, screenWidth: Int,
                  glupsQueryRequest: GlupsQueryRequest):
      Observable<GlupsData>

  fun loadMicrosite(idMicrosite: String, screenWidth: Int, gridWidth: Int):
      Observable<List<HistoryData>>

  fun loadProfile(): Observable<UserDataResponse>

  fun loadBubbles(screenWidth: Int, imageWidth: Int): Observable<BubblesData>

  /**
   * The history calls page by an int page argument; rewards history also takes an image width and
   * returns Reward records where bubbles history returns Event records.
   */
  fun loadBubblesHistory(page: Int): Observable<BubblesRecord<Event>>

  fun loadRewardsHistory(imageWidth: Int, page: Int): Observable<BubblesRecord<Reward>>

  /**
   * A reward is addressed by history id plus step id, and exchangeReward below takes the same
   * pair.
   */
  fun loadRewardDetails(historyId: String, stepId: Int, screenWidth: Int, rcId: String)
      : Observable<RewardDetail>

  fun getRewardsForCategory(categoryId: String, page: Int):
      Observable<List<Reward>>

  fun exchangeReward(historyId: String, stepId: Int): Observable<RewardExchanged>

  fun getPoll(id: String): Observable<PollResponse>

  /**
   * Answering a question yields the same PollResponse type that getPoll returns, so a poll can be
   * stepped through one answered question at a time.
   */
  fun getNextPollQuestion(answerRequest: PollAnswerRequest): Observable<PollResponse>

  fun getRules(): Observable<List<Rule>>

  fun loadBubblePoints(): Observable<Bubbles>

  fun getRecentRules(): Observable<List<Rule>>

  /**
   * Adding bubbles and registering a pincode both report their outcome as BubblesAdded.
   */
  fun addBubbles(bubblesAddRequest: BubblesAddRequest): Observable<BubblesAdded>

  fun registerPincode(addPincodeRequest: AddPincodeRequest): Observable<BubblesAdded>

  fun loadReferencedData(): Observable<ReferredData>

  fun loadLimitsInfoBubbles(): Observable<LimitsInfoBubbles>

  fun acceptTerms(termsRequest: MandatoryTermsRequest): Observable<Any>

  fun loyaltyAction(request: LoyaltyRequest): Observable<LoyaltyResponse>

  fun scan(request: ScanRequest): Observable<ScanResponse>

  /**
   * Like acceptTerms and recoveryPassword, these calls return Observable<Any>, so a caller learns
   * only whether the call emitted or errored.
   */
  fun switchLike(likeSwitchRequest: LikeSwitchRequest): Observable<Any>

  fun logout(): Observable<Any>

  fun updateCountry(updateStateRequest: UpdateStateRequest): Observable<Any>

  fun sendProfile(request: EditProfileRequest): Observable<Any>

  fun onClickWidget(id: String): Observable<Any>
}
