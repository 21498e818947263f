/*
 * Implements the domain Repository by passing each call to one of its collaborators: the API
 * datasource for network calls, the preferences datasource for stored flags and settings, the
 * resources datasource for country-specific lists and texts, and the connection datasource for
 * connectivity. Network results arrive as RxJava Observables and are turned into domain models
 * with the `map`, `mapReward` and `mapEvent` extensions. Request bodies come either from
 * DataFactory, built from plain arguments, or from mapping a domain request object. The
 * preferences store is the only shared state. Values written by saveConfiguration,
 * saveStationFmConfiguration and saveSocialData are read back later by the glups paging calls,
 * getRadioData and getSocialData. clearConfiguration overwrites many of those values with empty or
 * false ones.
 */
package com.torravio.forme.data

import com.torravio.forme.data.api.ApiDatasource
import com.torravio.forme.data.connection.ConnectionDatasource
import com.torravio.forme.data.extensions.map
import com.torravio.forme.data.extensions.mapEvent
import com.torravio.forme.data.extensions.mapReward
import com.torravio.forme.data.model.glups.SearchGlupsRequest
import com.torravio.forme.data.preferences.PreferencesDatasource
import com.torravio.forme.data.resources.ResourcesDatasource
import com.torravio.forme.domain.Repository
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
import com.torravio.forme.domain.model.error.SavingError
import com.torravio.forme.domain.model.error.ServiceNotImplementedError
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

/**
 * Holds no state of its own beyond the five injected collaborators, so every result comes from one
 * of them. Two calls give the same answer only if the underlying datasource has not changed in
 * between.
 */
class DataRepository(
        private val dataFactory: DataFactory,
        private val api: ApiDatasource,
        private val resources: ResourcesDatasource,
        private val preferences: PreferencesDatasource,
        private val connectionManager: ConnectionDatasource
) : Repository {

    override fun updateCountry(updateStateRequest: UpdateStateRequest): Observable<Any> {
        return api.updateCountry(updateStateRequest)
    }

    override fun getSocialData(): SocialData {
        return SocialData(preferences.getSocialTitle(), preferences.getSocialLink())
    }

    override fun setIsSocialEnabled(isEnabled: Boolean): Boolean {
        return preferences.setIsSocialEnabled(isEnabled)
    }

    override fun isSocialEnabled(): Boolean {
        return preferences.isSocialEnabled()
    }

    override fun isGlupsEnabled(): Boolean {
        return preferences.isGlupsEnabled()
    }

    override fun setIsGlupsEnabled(enabled: Boolean): Boolean {
        return preferences.setIsGlupsEnabled(enabled)
    }

    override fun isReferredEnabled(): Boolean {
        return preferences.isReferredEnabled()
    }

    override fun setIsReferredEnabled(enabled: Boolean): Boolean {
        return preferences.setIsReferredEnabled(enabled)
    }

    override fun isNotificationsEnabled(): Boolean {
        return preferences.isNotificationsEnabled()
    }

    override fun setIsNotificationsEnabled(enabled: Boolean): Boolean {
        return preferences.setIsNotificationsEnabled(enabled)
    }

    override fun isRadioEnabled(): Boolean {
        return preferences.isRadioEnabled()
    }

    override fun setIsRadioEnabled(enabled: Boolean): Boolean {
        return preferences.setIsRadioEnabled(enabled)
    }

    override fun getNotificationToken(): String {
        return preferences.getNotificationToken()
    }

    override fun getPushwooshToken(): String {
        return preferences.getPushwooshToken()
    }

    /**
     * A null hardware id is stored as an empty string, so the preferences datasource is never
     * handed null. getNotificationToken then returns that empty string.
     */
    override fun setNotificationToken(hardwareId: String?): Boolean {
        return preferences.setNotificationToken(hardwareId ?: "")
    }

    /**
     * Same null-to-empty rule as setNotificationToken, applied to the push id.
     */
    override fun setPushwooshToken(pushId: String?): Boolean {
        return preferences.setPushwooshToken(pushId ?: "")
    }

    override fun getDeviceId(): String {
        return preferences.getDeviceId()
    }

    override fun setDeviceId(deviceId: String): Boolean {
        return preferences.setDeviceId(deviceId)
    }

    override fun saveInteraliaUserId(interaliaUserId: String): Boolean {
        return preferences.saveInteraliaUserId(interaliaUserId)
    }

    override fun getInteraliaUserId(): String {
        return preferences.getInteraliaUserId()
    }

    override fun isShowPincodesIcon(): Boolean {
        return preferences.isShowPincodesIcon()
    }

    override fun saveShowPincodesIcon(showPincodesIcon: Boolean): Boolean {
        return preferences.saveShowPincodesIcon(showPincodesIcon)
    }

    /**
     * The footer text is picked by the resources datasource from the given country code. This
     * class does no lookup itself.
     */
    override fun getReferencedFoot(countryCode: String): String {
        return resources.getReferencedFoot(countryCode)
    }

    /**
     * The API response is converted to the domain Bubbles type inside the Observable, so the
     * conversion runs once per emission and errors pass through unchanged.
     */
    override fun loadBubblePoints(): Observable<Bubbles> {
        return api.loadBubblePoints().map { it.map() }
    }

    override fun getAddBubblesButtonText(countryCode: String): String {
        return resources.getAddBubblesButtonText(countryCode)
    }

    /**
     * The outer `map` is the Rx operator and the inner one is `List.map`. Each API rule becomes a
     * domain Rule, so a response of three rules emits a list of three Rule objects.
     */
    override fun loadRules(): Observable<List<Rule>> {
        return api.getRules().map { it.map { it.map() } }
    }

    override fun loadRecentRules(): Observable<List<Rule>> {
        return api.getRecentRules().map { it.map { it.map() } }
    }

    /**
     * Resource entries for the country are converted one by one into domain State objects. An
     * empty resource list gives an empty result.
     */
    override fun getOldStateList(countryCode: String): List<State> {
        return resources.getOldStates(countryCode).map { it.map() }
    }

    /**
     * The resets are joined with `&&`, so the first write that returns false stops the chain.
     * Later settings keep their previous values and the method returns false; unlike
     * saveConfiguration, it does not throw. On full success the station data is an empty
     * ModuleData, the bubble count and pagination limit are 0, the terms URL is empty, and the
     * scan, bubbles, glups, referred, radio, notifications and social flags are all false.
     */
    override fun clearConfiguration(): Boolean {
        return with(preferences) {
            saveStationFmConfiguration(ModuleData()) &&
                    setIsBubblesEnabled(false) &&
                    setBubblesCont(0) &&
                    setScanEnabled(false) &&
                    setPaginationLimit(0) &&
                    setUrlUseTerms("") &&
                    setIsGlupsEnabled(false) &&
                    setIsReferredEnabled(false) &&
                    setIsRadioEnabled(false) &&
                    setIsNotificationsEnabled(false) &&
                    setIsSocialEnabled(false)
        }
    }

    /**
     * Writes five station fields in this order and stops at the first failed write. Earlier fields
     * stay written and the method returns false. getRadioData reads these same five keys back.
     */
    override fun saveStationFmConfiguration(module: ModuleData): Boolean {
        return with(preferences) {
            setMenuFm(module.menu) &&
                    setFmIdStation(module.data.idStation) &&
                    setFmCountryCode(module.data.codeCountry) &&
                    setFmCountry(module.data.country) &&
                    setFmUrlDownload(module.data.urlDownload)
        }
    }

    /**
     * The social title comes from `module.menu` and the link from `module.action.link`.
     * getSocialData later rebuilds SocialData from exactly these two values.
     */
    override fun saveSocialData(module: ModuleData): Boolean {
        with(preferences) {
            return setSocialTitle(module.menu) && setSocialLink(module.action.link)
        }
    }


    /**
     * Rebuilds RadioData from the keys written by saveStationFmConfiguration. The arguments are
     * positional: menu, station id, country, then country code, which differs from the order in
     * which they were saved.
     */
    override fun getRadioData(): RadioData {
        return RadioData(preferences.getMenuFm(), preferences.getFmIdStation(), preferences.getFmCountry(),
                preferences.getFmCountryCode(), preferences.getFmUrlDownload())
    }

    override fun setIsBubblesEnabled(isBubblesEnabled: Boolean): Boolean {
        return preferences.setIsBubblesEnabled(isBubblesEnabled)
    }

    override fun isBubblesEnabled(): Boolean {
        return preferences.isBubblesEnabled()
    }

    override fun getNotificationsActive(): Observable<List<String>> {
        return api.getActiveNotificationsId()
    }

    /**
     * DataFactory builds the request body from the type and the nullable data. The response is
     * mapped to BubblesAdded.
     */
    override fun addBubbles(type: String, data: String?): Observable<BubblesAdded> {
        return api.addBubbles(dataFactory.provideBubblesAddRequest(type, data)).map { it.map() }
    }

    /**
     * The answer request is built by DataFactory from the nullable question id and the code. The
     * response is mapped to the next Poll.
     */
    override fun getNextPollQuestion(questionId: String?, code: String): Observable<Poll> {
        return api.getNextPollQuestion(dataFactory.providePollAnswerRequest(questionId, code)).map { it.map() }
    }

    override fun getPoll(id: String): Observable<Poll> {
        return api.getPoll(id).map { it.map() }
    }

    /**
     * The expression body lets Kotlin infer the Observable type from the mapped result.
     */
    override fun exchangeReward(historyId: String, stepId: Int) =
            api.exchangeReward(historyId, stepId).map { it.map() }

    /**
     * Uses `mapReward` instead of `map` to build the domain history type from the paged response.
     */
    override fun loadRewardsHistory(imageWidth: Int, page: Int) =
            api.loadRewardsHistory(imageWidth, page).map { it.mapReward() }

    override fun loadRewardDetails(historyId: String, stepId: Int, screenWidth: Int, rcId: String) =
            api.loadRewardDetails(historyId, stepId, screenWidth, rcId).map { it.map() }

    override fun loadProfile(): Observable<UserDataResponse> {
        return api.loadProfile().map { it.map() }
    }

    override fun logout(): Observable<Any> {
        return api.logout()
    }

    /**
     * The return type is inferred from the mapped Observable, as in the other expression-bodied
     * calls.
     */
    override fun loadLimitsInfoBubbles() = api.loadLimitsInfoBubbles().map { it.map() }

    /**
     * Returns whatever the preferences write returns; failure is not turned into SavingError here.
     */
    override fun setSessionCookie(cookie: String) = preferences.setSessionCookie(cookie)

    /**
     * DataFactory wraps the user hash in the request expected by the terms endpoint.
     */
    override fun acceptTerms(userHash: String): Observable<Any> =
            api.acceptTerms(dataFactory.provideMandatoryTermsRequest(userHash))

    override fun getTerms(): String {
        return preferences.getUrlUseTerms()
    }

    /**
     * The page size is not a parameter. It is read from preferences on every call, so it is the
     * `defaultPagination` stored by saveConfiguration, or 0 after clearConfiguration. For example,
     * page 2 with a stored limit of 20 and withBlocked 1 produces a query request built from (2,
     * 20, 1).
     */
    override fun loadGlups(screenWidth: Int, page: Int, withBlocked: Int): Observable<GlupsData> {
        return api.loadHomeGlups(screenWidth,
                dataFactory.provideGlupsQueryRequest(
                        page,
                        preferences.getPaginationLimit(),
                        withBlocked
                ))
                .map { it.map() }
    }

    /**
     * Same paging as the overload above, but the request also carries glupsId and goes to the
     * id-scoped endpoint.
     */
    override fun loadGlups(glupsId: String, screenWidth: Int, page: Int, withBlocked: Int): Observable<GlupsData> {
        return api.loadHomeGlups(
                glupsId,
                screenWidth,
                dataFactory.provideGlupsQueryRequest(
                        page,
                        preferences.getPaginationLimit(),
                        withBlocked
                ))
                .map { it.map() }
    }

    /**
     * DataFactory builds the toggle request from the item type and id. The raw Observable is
     * returned without mapping.
     */
    override fun switchLike(type: String, id: String): Observable<Any> =
            api.switchLike(dataFactory.provideLikeSwitchRequest(type, id))

    override fun isAnonymous(): Boolean {
        return preferences.isAnonymous()
    }

    /**
     * The domain request is mapped to the API model before sending, and the response is mapped
     * back to the domain type.
     */
    override fun registerPincode(addPincodeRequest: AddPincodeRequest) =
            api.registerPincode(addPincodeRequest.map()).map { it.map() }

    override fun getLastTryRegisterUnderAge(): Long {
        return preferences.getTimeUnderAge()
    }

    /**
     * Either returns true or throws SavingError with the resource message. Callers never see
     * false, so a failed write must be handled as an error.
     */
    override fun saveLastTryRegisterUnderAge(lastTime: Long): Boolean {
        return if (preferences.setTimeUnderAge(lastTime))
            true
        else
            throw SavingError(resources.getSavingErrorMessage())
    }

    override fun getGenderList(): List<String> {
        return resources.getGenderList()
    }

    /**
     * Same conversion as getOldStateList, but from the current state list.
     */
    override fun getStateList(countryCode: String): List<State> {
        return resources.getStates(countryCode).map { it.map() }
    }

    /**
     * The chosen state is passed to resources together with the country code, and the returned
     * cities are mapped to domain City objects.
     */
    override fun getCitiesList(countryCode: String, state: State): List<City> {
        return resources.getCities(countryCode, state).map { it.map() }
    }

    /**
     * The tutorial lists for the CL, PY and AR suffixes below are all returned unchanged from
     * resources, with no mapping or filtering.
     */
    override fun getTutorialArrayCL(): List<Pair<Int, Int>> {
        return resources.getTutorialArrayCL()
    }

    override fun getTutorialRegisterArrayCL(): List<Pair<Int, Int>> {
        return resources.getTutorialRegisterArrayCL()
    }

    override fun getTutorialBeginArrayCL(): List<Pair<Int, Int>> {
        return resources.getTutorialBeginArrayCL()
    }

    override fun getTutorialRegisterBeginArrayCL(): List<Pair<Int, Int>> {
        return resources.getTutorialRegisterBeginArrayCL()
    }


    override fun getTutorialRegisterBeginArrayPY(): List<Pair<Int, Int>> {
        return resources.getTutorialRegisterBeginArrayPY()
    }

    override fun getTutorialBeginArrayPY(): List<Pair<Int, Int>> {
        return resources.getTutorialBeginArrayPY()
    }

    override fun getTutorialRegisterArrayPY(): List<Pair<Int, Int>> {
        return resources.getTutorialRegisterArrayPY()
    }

    override fun getTutorialArrayPY(): List<Pair<Int, Int>> {
        return resources.getTutorialArrayPY()
    }


    override fun getTutorialArrayAR(): List<Pair<Int, Int>> {
        return resources.getTutorialArrayAR()
    }

    override fun getTutorialRegisterArrayAR(): List<Pair<Int, Int>> {
        return resources.getTutorialRegisterArrayAR()
    }

    override fun getTutorialBeginArrayAR(): List<Pair<Int, Int>> {
        return resources.getTutorialBeginArrayAR()
    }

    override fun getTutorialRegisterBeginArrayAR(): List<Pair<Int, Int>> {
        return resources.getTutorialRegisterBeginArrayAR()
    }

    /**
     * Only the request is mapped; the response Observable is returned as is.
     */
    override fun sendProfile(editRequest: EditProfileRequest): Observable<Any> {
        return api.sendProfile(editRequest.map())
    }

    /**
     * DataFactory assembles the email login body, including the device id, and the response is
     * mapped to LoginResponse.
     */
    override fun login(email: String, password: String, deviceId: String): Observable<LoginResponse> {
        return api.login(dataFactory.provideLoginRequestEmail(email, password, deviceId))
                .map { it.map() }
    }

    /**
     * Same true-or-throw contract as saveLastTryRegisterUnderAge.
     */
    override fun setLoggedInAsAnon(isAnon: Boolean): Boolean {
        return if (preferences.setIsAnonymous(isAnon))
            true
        else
            throw SavingError(resources.getSavingErrorMessage())
    }

    /**
     * Same true-or-throw contract; the logged-in flag is what isLoggedIn and isBubblesVisible
     * read.
     */
    override fun setIsLoggedIn(loggedIn: Boolean): Boolean {
        return if (preferences.setIsLogged(loggedIn))
            true
        else
            throw SavingError(resources.getSavingErrorMessage())
    }

    override fun loginWithFacebook(loginRequestFacebook: LoginRequestFacebook): Observable<LoginResponse> {
        return api.loginWithFacebook(loginRequestFacebook.map()).map { it.map() }
    }

    override fun recoveryPassword(email: String): Observable<Any> {
        return api.recoveryPassword(email)
    }

    override fun isCountrySelected(): Boolean {
        return preferences.isSelectedCountry()
    }

    override fun getSessionCookie(): String {
        return preferences.getSessionCookie()
    }


    override fun isLoggedIn(): Boolean {
        return preferences.isLogged()
    }

    /**
     * True only when all three stored flags agree: not anonymous, bubbles enabled and logged in.
     * For example, a logged-in anonymous user gets false.
     */
    override fun isBubblesVisible(): Boolean {
        return !preferences.isAnonymous() && preferences.isBubblesEnabled() && preferences.isLogged()
    }

    override fun getBubbles(): Int {
        return preferences.getBubblesCont()
    }

    override fun setBubbles(points: Int): Boolean {
        return preferences.setBubblesCont(points)
    }

    /**
     * Three writes joined by `&&`. The session language is always set to "ES" whatever the country
     * code. If a later write fails, the earlier ones stay stored and SavingError is thrown.
     */
    override fun saveCountry(countryCode: String): Boolean {
        return if (preferences.setIsSelectedCountry(true) &&
                preferences.setCountryCode(countryCode) &&
                preferences.setSessionLanguage("ES"))
            true
        else
            throw SavingError(resources.getSavingErrorMessage())
    }

    /**
     * Uses the stored code to pick from the full mapped country list. If no entry matches, `first`
     * throws NoSuchElementException, which is rethrown as ServiceNotImplementedError. For example,
     * a code absent from the resource list ends there.
     */
    override fun getCountry(): Country {
        val countryCode = preferences.getCountryCode()
        try {
            val countries = resources.getCountries().map { it.map() }
            return countries.first { it.code == countryCode }
        } catch (e: NoSuchElementException) {
            throw ServiceNotImplementedError()
        }
    }

    override fun register(registerDataRequest: RegisterDataRequest): Observable<RegisterDataResponse> {
        return api.register(registerDataRequest.map()).map { it.map() }
    }

    override fun getCountryList(): List<Country> {
        return resources.getCountries().map { it.map() }
    }

    /**
     * Stores five server-supplied settings in order, and any failed write throws SavingError after
     * the earlier ones are kept. The pagination limit written here is what the glups loading and
     * search calls read.
     */
    override fun saveConfiguration(configurationResponse: ConfigurationResponse): Boolean {
        return with(preferences) {
             if (
                     setBubblesCont(configurationResponse.bubbles) &&
                     setScanEnabled(configurationResponse.scanEnabled) &&
                     setPaginationLimit(configurationResponse.defaultPagination) &&
                     setUrlUseTerms(configurationResponse.appUrls.terms) &&
                     setReferralCodeEnabled(configurationResponse.isReferralCodeActive)
            )
                true
             else
                 throw SavingError(resources.getSavingErrorMessage())
        }
    }

    override fun isScanEnabled(): Boolean {
        return preferences.getScanEnabled()
    }

    override fun loadConfiguration(configurationBody: ConfigurationBody): Observable<ConfigurationResponse> {
        // The domain body is mapped to the API model, and the response is mapped back to
        // ConfigurationResponse, which is ready for saveConfiguration.
        return api.loadConfiguration(configurationBody.map()).map { it.map() }
    }

    override fun loadHome(screenWidth: Int, gridWidth: Int): Observable<List<HistoryData>> {
        // As in loadRules, the Rx `map` wraps a `List.map` that converts each history item.
        return api.loadHome(screenWidth, gridWidth).map { it.map { it.map() } }
    }

    override fun loadBubblesHistory(page: Int): Observable<BubblesRecord<Event>> {
        // `mapEvent` builds a BubblesRecord of Event entries for the requested page.
        return api.loadBubblesHistory(page).map { it.mapEvent() }
    }

    override fun loadMicrosite(idMicrosite: String, screenWidth: Int, gridWidth: Int):
            Observable<List<HistoryData>> {
        return api.loadMicrosite(idMicrosite, screenWidth, gridWidth).map { it.map { it.map() } }
    }

    override fun hasInternet(): Boolean {
        // Answers synchronously from the connection datasource; no network call is made here.
        return connectionManager.checkConnection()
    }

    override fun onClickWidget(id: String): Observable<Any> {
        return api.onClickWidget(id)
    }

    override fun scan(request: ScanRequest): Observable<ScanResponse> {
        return api.scan(request.map()).map { it.map() }
    }

    override fun loadNotifications(screenWidth: Int, gridWidth: Int): Observable<List<HistoryData>> {
        return api.loadNotifications(screenWidth, gridWidth).map { it.map { it.map() } }
    }

    /**
     * Adds the ids to the stored read set. It returns true or throws SavingError, never false.
     */
    override fun addNotificationsReaded(notificationsId: Set<String>): Boolean {
        if (preferences.addNotificationsReaded(notificationsId))
            return true
        else
            throw SavingError(resources.getSavingErrorMessage())
    }

    override fun getNotificationsReaded(): Set<String> {
        return preferences.getNotificationsReaded()
    }

    override fun loadBubbles(screenWidth: Int, imageWidth: Int): Observable<BubblesData> {
        return api.loadBubbles(screenWidth, imageWidth).map { it.map() }
    }

    /**
     * Each reward in the category page is mapped to a domain Reward.
     */
    override fun loadRewards(categoryId: String, page: Int): Observable<List<Reward>> =
            api.getRewardsForCategory(categoryId, page).map { it.map { it.map() } }


    /**
     * The nullable query is wrapped in SearchGlupsRequest as given, and the page size again comes
     * from preferences rather than the caller.
     */
    override fun searchGlups(query: String?, screenWidth: Int, page: Int, withBlocked: Int): Observable<GlupsData> {
        return api.searchGlups(SearchGlupsRequest(query), screenWidth,
                dataFactory.provideGlupsQueryRequest(
                        page,
                        preferences.getPaginationLimit(),
                        withBlocked
                )).map { it.map() }
    }

    /**
     * Same as the search above, but scoped to glupsId.
     */
    override fun searchGlups(glupsId: String, query: String?, screenWidth: Int, page: Int, withBlocked: Int): Observable<GlupsData> {
        return api.searchGlups(
                glupsId,
                SearchGlupsRequest(query),
                screenWidth,
                dataFactory.provideGlupsQueryRequest(
                        page,
                        preferences.getPaginationLimit(),
                        withBlocked
                )).map { it.map() }
    }

    override fun loadReferencedData(): Observable<ReferredData> {
        return api.loadReferencedData().map { it.map() }
    }

    override fun getReferencedText(countryCode: String): String {
        return resources.getReferencedText(countryCode)
    }

    override fun isReferredCodeEnabled(): Boolean {
        return preferences.isReferralCodeEnabled()
    }

    /**
     * The domain request is mapped to the data model before removal, just as saveRequest maps it
     * before storing.
     */
    override fun removeRequest(request: LoyaltyRequest) {
        preferences.removeRequest(request.map())
    }

    /**
     * `orEmpty` turns a null stored list into an empty one. Each entry is then mapped back to a
     * domain LoyaltyRequest and collected into a new mutable list for the caller.
     */
    override fun getPendingRequest(): MutableList<LoyaltyRequest> {
        return preferences.getPendingRequest().orEmpty().map { it.map() }.toMutableList()
    }

    /**
     * The request is mapped to the API model for the loyalty endpoint, and the reply is mapped to
     * LoyaltyResponse.
     */
    override fun sendRequest(request: LoyaltyRequest): Observable<LoyaltyResponse> {
        return api.loyaltyAction(request.map()).map { it.map() }
    }

    /**
     * Stores the mapped request in preferences. getPendingRequest reads the stored list and
     * removeRequest takes the same mapped form.
     */
    override fun saveRequest(request: LoyaltyRequest) {
        preferences.saveRequest(request.map())
    }

    override fun isTermsAndCondsWarningAccepted(): Boolean  {
        return preferences.isTermsAndCondsWarningAccepted()
    }

    override fun acceptTermsAndCondsWarning(): Boolean  {
        return preferences.acceptTermsAndCondsWarning()
    }

    /**
     * Both tutorial flag calls pass straight through to preferences, with inferred return types.
     */
    override fun isTutorialEnabled() = preferences.isTutorialEnabled()

    override fun setIsTutorialEnabled(enabled: Boolean) = preferences.setIsTutorialEnabled(enabled)

}
