/*
 * Declares the data contract the domain layer depends on. Remote operations return RxJava
 * Observables that callers subscribe to, while flags, cached settings, tokens and lookup lists are
 * read and written synchronously. Many synchronous setters, such as setIsLoggedIn or saveCountry,
 * return a Boolean, so callers get a result back without subscribing. Getters and setters over the
 * same stored value share a name, grouped by feature. The loyalty methods at the end are the only
 * ones that return Unit or a mutable collection.
 */
package com.torravio.forme.domain

import com.torravio.forme.domain.model.bubbles.Bubbles
import com.torravio.forme.domain.model.bubbles.BubblesAdded
import com.torravio.forme.domain.model.bubbles.BubblesData
import com.torravio.forme.domain.model.bubbles.BubblesRecord
import com.torravio.forme.domain.model.bubbles.Event
import com.torravio.forme.domain.model.bubbles.LimitsInfoBubbles
import com.torravio.forme.domain.model.bubbles.Rule
import com.torravio.forme.domain.model.configuration.ConfigurationBody
import com.torravio.forme.domain.model.configuration.ConfigurationResponse
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.configuration.RadioData
import com.torravio.forme.domain.model.country.City
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.country.State
import com.torravio.forme.domain.model.glups.GlupsData
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.domain.model.login.LoginResponse
import com.torravio.forme.domain.model.login.RegisterDataRequest
import com.torravio.forme.domain.model.login.RegisterDataResponse
import com.torravio.forme.domain.model.loyalty.LoyaltyRequest
import com.torravio.forme.domain.model.loyalty.LoyaltyResponse
import com.torravio.forme.domain.model.pincodes.AddPincodeRequest
import com.torravio.forme.domain.model.poll.Poll
import com.torravio.forme.domain.model.promo.ReferredData
import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.domain.model.rewards.RewardDetail
import com.torravio.forme.domain.model.rewards.RewardExchanged
import com.torravio.forme.domain.model.scan.ScanRequest
import com.torravio.forme.domain.model.scan.ScanResponse
import com.torravio.forme.domain.model.social.SocialData
import com.torravio.forme.domain.model.user.EditProfileRequest
import com.torravio.forme.domain.model.user.UpdateStateRequest
import com.torravio.forme.domain.model.user.UserDataResponse

import io.reactivex.Observable

interface Repository {

    // auth
    fun getSessionCookie(): String
    /**
     * Paired with getSessionCookie, whose result is declared non-null, so an implementation must
     * return some String even before any cookie has been set.
     */
    fun setSessionCookie(cookie: String): Boolean
    /**
     * deviceId is passed in explicitly rather than read through getDeviceId, so the caller decides
     * which identifier goes with the credentials.
     */
    fun login(email: String, password: String, deviceId: String): Observable<LoginResponse>
    fun loginWithFacebook(loginRequestFacebook: LoginRequestFacebook):
            Observable<LoginResponse>
    fun register(registerDataRequest: RegisterDataRequest): Observable<RegisterDataResponse>
    /**
     * Observable<Any> carries no typed payload, so subscribers can rely only on emission,
     * completion or error, not on the emitted value; recoveryPassword, acceptTerms and the other
     * Any-typed calls work the same way.
     */
    fun logout(): Observable<Any>
    fun recoveryPassword(email: String): Observable<Any>
    /**
     * isLoggedIn and isAnonymous are separate flags with separate setters, and nothing in this
     * interface ties them together, so a caller that changes login state has to keep both
     * consistent itself.
     */
    fun isLoggedIn(): Boolean
    fun isAnonymous(): Boolean
    fun setIsLoggedIn(loggedIn: Boolean): Boolean
    fun setLoggedInAsAnon(isAnon: Boolean): Boolean

    // config
    fun setIsReferredEnabled(enabled: Boolean): Boolean
    fun isReferredEnabled(): Boolean
    fun isSocialEnabled(): Boolean
    fun setIsSocialEnabled(isEnabled: Boolean): Boolean
    fun setIsRadioEnabled(enabled: Boolean): Boolean
    fun isRadioEnabled(): Boolean
    fun setIsGlupsEnabled(enabled: Boolean): Boolean
    fun isGlupsEnabled(): Boolean
    fun setIsNotificationsEnabled(enabled: Boolean): Boolean
    fun isNotificationsEnabled(): Boolean
    fun setIsBubblesEnabled(isBubblesEnabled: Boolean): Boolean
    fun isBubblesEnabled(): Boolean
    fun isTutorialEnabled(): Boolean
    fun setIsTutorialEnabled(enabled: Boolean): Boolean
    /**
     * Unlike the other enabled checks in this section, isReferredCodeEnabled and isScanEnabled
     * have no setter here, so their values can only come from whatever the implementation derives
     * them from.
     */
    fun isReferredCodeEnabled(): Boolean
    fun isScanEnabled(): Boolean

    /**
     * Only fetches the configuration; saveConfiguration is a separate synchronous step, so the
     * response is stored only if the caller passes it on.
     */
    fun loadConfiguration(configurationBody: ConfigurationBody):
            Observable<ConfigurationResponse>
    fun saveConfiguration(configurationResponse: ConfigurationResponse): Boolean
    fun clearConfiguration(): Boolean
    /**
     * There is one getter per suffix rather than a parameter, so adding a suffix means adding
     * methods here and in every implementation; each returns Int pairs whose meaning this
     * interface leaves to callers.
     */
    fun getTutorialArrayAR(): List<Pair<Int, Int>>
    fun getTutorialArrayPY(): List<Pair<Int, Int>>
    fun getTutorialArrayCL(): List<Pair<Int, Int>>
    fun getTutorialRegisterArrayAR(): List<Pair<Int, Int>>
    fun getTutorialRegisterArrayPY(): List<Pair<Int, Int>>
    fun getTutorialRegisterArrayCL(): List<Pair<Int, Int>>

    /**
     * The Begin variants mirror the six getters above, with the same suffixes and return type.
     */
    fun getTutorialBeginArrayAR(): List<Pair<Int, Int>>
    fun getTutorialBeginArrayPY(): List<Pair<Int, Int>>
    fun getTutorialBeginArrayCL(): List<Pair<Int, Int>>
    fun getTutorialRegisterBeginArrayAR(): List<Pair<Int, Int>>
    fun getTutorialRegisterBeginArrayPY(): List<Pair<Int, Int>>
    fun getTutorialRegisterBeginArrayCL(): List<Pair<Int, Int>>

    // device
    fun hasInternet(): Boolean
    fun getDeviceId(): String
    fun setDeviceId(deviceId: String): Boolean
    /**
     * Accepts null while getNotificationToken is declared non-null, so an implementation decides
     * what the getter returns after null was stored; setPushwooshToken has the same shape.
     */
    fun setNotificationToken(hardwareId: String?): Boolean
    fun getNotificationToken(): String
    fun setPushwooshToken(pushId: String?): Boolean
    fun getPushwooshToken(): String
    fun getGenderList(): List<String>

    // user
    fun acceptTerms(userHash: String): Observable<Any>
    /**
     * A synchronous local flag, separate from the remote acceptTerms call, which takes a user hash
     * and returns an Observable.
     */
    fun acceptTermsAndCondsWarning(): Boolean
    fun isTermsAndCondsWarningAccepted(): Boolean
    fun loadProfile(): Observable<UserDataResponse>
    fun sendProfile(editRequest: EditProfileRequest): Observable<Any>
    fun updateCountry(updateStateRequest: UpdateStateRequest): Observable<Any>

    // profile/history
    fun loadHome(screenWidth: Int, gridWidth: Int): Observable<List<HistoryData>>
    fun saveStationFmConfiguration(module: ModuleData):Boolean
    fun getRadioData(): RadioData
    fun saveSocialData(module: ModuleData): Boolean
    fun getSocialData(): SocialData
    /**
     * Stores a plain Int locally; loadBubblePoints is the remote call in this interface that
     * returns a Bubbles model instead.
     */
    fun setBubbles(points: Int): Boolean
    fun getBubbles(): Int
    fun switchLike(type: String, id: String): Observable<Any>

    // promociones
    fun getCountryList(): List<Country>
    fun getStateList(countryCode: String): List<State>
    /**
     * Same signature as getStateList; the caller chooses which of the two lists to query for a
     * given country code.
     */
    fun getOldStateList(countryCode: String): List<State>
    /**
     * Takes a whole State object rather than a code, so callers need a State instance, such as one
     * returned by getStateList.
     */
    fun getCitiesList(countryCode: String, state: State): List<City>
    fun getReferencedText(countryCode: String): String
    fun getReferencedFoot(countryCode: String): String
    fun getAddBubblesButtonText(countryCode: String): String
    fun saveCountry(countryCode: String): Boolean
    fun getCountry(): Country
    fun isCountrySelected(): Boolean
    fun isBubblesVisible(): Boolean
    fun saveShowPincodesIcon(showPincodesIcon: Boolean): Boolean
    fun isShowPincodesIcon(): Boolean
    fun saveInteraliaUserId(interaliaUserId: String): Boolean
    fun getInteraliaUserId(): String
    /**
     * The Long is supplied by the caller, and getLastTryRegisterUnderAge hands it back with no
     * interpretation at this level.
     */
    fun saveLastTryRegisterUnderAge(lastTime: Long): Boolean
    fun getLastTryRegisterUnderAge(): Long
    fun registerPincode(addPincodeRequest: AddPincodeRequest): Observable<BubblesAdded>

    fun getTerms(): String
    fun loadMicrosite(idMicrosite: String, screenWidth: Int, gridWidth: Int):
            Observable<List<HistoryData>>

    // scan
    fun scan(request: ScanRequest): Observable<ScanResponse>

    // share
    fun loadReferencedData(): Observable<ReferredData>

    // notifications
    fun loadNotifications(screenWidth: Int, gridWidth: Int): Observable<List<HistoryData>>
    /**
     * Takes a Set, so duplicate ids within one call collapse before they reach the implementation;
     * these two are local, while getNotificationsActive is remote.
     */
    fun addNotificationsReaded(notificationsId: Set<String>): Boolean
    fun getNotificationsReaded(): Set<String>
    fun getNotificationsActive(): Observable<List<String>>

    // rewards
    fun loadRewardsHistory(imageWidth: Int, page: Int): Observable<BubblesRecord<Reward>>
    fun loadRewards(categoryId: String, page: Int): Observable<List<Reward>>
    fun loadRewardDetails(
        historyId: String, stepId: Int,
        screenWidth: Int, rcId: String
    ): Observable<RewardDetail>

    /**
     * Takes the same historyId and stepId pair as loadRewardDetails, so the identifiers a caller
     * got for the detail view can be reused here.
     */
    fun exchangeReward(
        historyId: String,
        stepId: Int
    ): Observable<RewardExchanged>

    // bubbles
    fun loadRecentRules(): Observable<List<Rule>>
    /**
     * type and data are plain strings passed through to the implementation, and data may be null.
     */
    fun addBubbles(type: String, data: String?): Observable<BubblesAdded>
    fun loadLimitsInfoBubbles(): Observable<LimitsInfoBubbles>
    fun loadBubbles(screenWidth: Int, imageWidth: Int): Observable<BubblesData>
    fun loadBubblesHistory(page: Int): Observable<BubblesRecord<Event>>
    fun loadRules(): Observable<List<Rule>>

    fun loadBubblePoints(): Observable<Bubbles>

    // glups
    fun loadGlups(screenWidth: Int, page: Int, withBlocked: Int):
            Observable<GlupsData>

    fun searchGlups(query: String?, screenWidth: Int, page: Int, withBlocked: Int):
            Observable<GlupsData>

    /**
     * Overload of loadGlups with a leading glupsId; Kotlin picks between the two by argument list,
     * so a call with only three Ints reaches the earlier one.
     */
    fun loadGlups(
        glupsId: String,
        screenWidth: Int,
        page: Int,
        withBlocked: Int
    ): Observable<GlupsData>

    /**
     * Same overload pattern as loadGlups; query is nullable in both searchGlups versions.
     */
    fun searchGlups(
        glupsId: String,
        query: String?,
        screenWidth: Int,
        page: Int,
        withBlocked: Int
    ): Observable<GlupsData>

    // poll
    fun getPoll(id: String): Observable<Poll>
    /**
     * questionId may be null while code is always required.
     */
    fun getNextPollQuestion(questionId: String?, code: String): Observable<Poll>

    // widgets
    fun onClickWidget(id: String): Observable<Any>

    // loyalty
    fun sendRequest(request: LoyaltyRequest): Observable<LoyaltyResponse>
    /**
     * Returns a MutableList, so callers can change the returned collection; whether that affects
     * the stored queue depends on the implementation.
     */
    fun getPendingRequest(): MutableList<LoyaltyRequest>
    /**
     * removeRequest and saveRequest return Unit rather than a Boolean or an Observable, so they
     * complete synchronously and report no result.
     */
    fun removeRequest(request: LoyaltyRequest)
    fun saveRequest(request: LoyaltyRequest)
}
