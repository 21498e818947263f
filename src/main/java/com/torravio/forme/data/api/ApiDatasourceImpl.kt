/*
 * Turns Retrofit responses from ServerClient into plain results or typed exceptions. It does this
 * for configuration, login, home, glups, rewards, bubbles, polls and profile calls. Almost every
 * public method forwards its arguments to one ServerClient call and maps the emitted Response
 * through process. Process takes the ApiResponse envelope from either the success body or the
 * parsed error body. It then returns the envelope's data, or throws an error chosen from
 * mapApiCodeThrowException by the envelope's code. The glups loaders and searches also copy the
 * envelope's paginate field into GlupsData next to the processed data.
 */
package com.torravio.forme.data.api

import com.torravio.forme.data.model.ApiResponse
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
import com.torravio.forme.domain.model.error.AcceptTermsError
import com.torravio.forme.domain.model.error.HeadersNotSettedError
import com.torravio.forme.domain.model.error.InvalidCredentialsError
import com.torravio.forme.domain.model.error.MaintenanceModeError
import com.torravio.forme.domain.model.error.NoInternetConnectionError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.domain.model.error.ServiceNotFoundError
import com.torravio.forme.domain.model.error.ServiceNotImplementedError
import com.torravio.forme.domain.model.user.UpdateStateRequest
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.internal.LinkedTreeMap

import io.reactivex.Observable

import retrofit2.Response

/**
 * Implements ApiDatasource over the injected ServerClient, using the injected Gson only to read
 * error bodies. It keeps no state besides the fixed code-to-exception table, so calls can run in
 * any order.
 */
class ApiDatasourceImpl(private val serverClient: ServerClient, private val gson: Gson) : ApiDatasource {


    /**
     * Maps an envelope code to a factory that builds the matching domain exception from the failed
     * envelope. Codes missing from this table fall back to a generic ServerError in process.
     */
    private val mapApiCodeThrowException = hashMapOf<Int, (ApiResponse<*>) -> Exception>(
        ServerError.INVALID_CREDENTIALS to { InvalidCredentialsError(it.message) },
        ServerError.ACCEPT_TERMS to { AcceptTermsError(it.userHash, it.url) },
        ServerError.HEADERS_NOT_SETTED to { HeadersNotSettedError(it.message) },
        ServerError.SERVICE_NOT_FOUND to { ServiceNotFoundError(it.message) },
        ServerError.SERVICE_NOT_IMPLEMENTED to { ServiceNotImplementedError(it.message) },
        ServerError.MAINTENANCE_MODE to {
            // When the envelope came from the error body, Gson filled the untyped data field as a
            // LinkedTreeMap, so the maintenance title is pulled from its "title" key before
            // building the error. Any other data type leaves title as it was.
            if (it.data is LinkedTreeMap<*, *>) it.title = (it.data as LinkedTreeMap<*, *>)["title"] as String?
            MaintenanceModeError(it.message, it.title, it.image)
        } //Error de mantenimiento
    )


    /**
     * The ServerClient call itself is untouched; errors surface when its Observable emits and map
     * calls process, which throws inside the stream and reaches subscribers as onError.
     */
    override fun loadConfiguration(configurationBody: ConfigurationBody): Observable<ConfigurationResponse> =
        serverClient.getConfigurationData(configurationBody).map { process(it) }

    override fun loginWithFacebook(loginRequestFacebook: LoginRequestFacebook): Observable<LoginResponse> =
        serverClient.userLoginFB(loginRequestFacebook).map { process(it) }

    override fun login(loginRequestEmail: LoginRequestEmail): Observable<LoginResponse> =
        serverClient.doLogin(loginRequestEmail).map { process(it) }

    override fun register(registerDataRequest: RegisterDataRequest): Observable<RegisterDataResponse> =
        serverClient.registerUserData(registerDataRequest).map { process(it) }

    /**
     * Typed as Any because only success or failure matters to callers; whatever data the envelope
     * carries is passed on unchanged.
     */
    override fun recoveryPassword(email: String): Observable<Any> =
        serverClient.recoverUser(email).map { process(it) }


    /**
     * Shared unwrapping step for every endpoint: it picks the envelope, rejects a missing one,
     * rejects a "KO" status, and otherwise yields data as T.
     */
    private fun <T> process(response: Response<ApiResponse<T>>): T {
        val apiResponse: ApiResponse<T>? =
            if (response.isSuccessful)
                // For a 2xx response the envelope comes straight from the converter-parsed body;
                // otherwise it comes from the raw error body text via convertResponseBody.
                response.body()
            else
                convertResponseBody<T>(response.errorBody()?.string() ?: "")

        // Reached when a successful response has no body or an error body that cannot be parsed
        // into an envelope; both are reported as a lost connection.
        if (apiResponse == null)
            throw NoInternetConnectionError()

        // Only the literal status "KO" counts as a failure, so an HTTP error whose envelope has
        // any other status still returns its data.
        if (apiResponse.status == "KO")
            // Example: code ServerError.ACCEPT_TERMS builds AcceptTermsError from userHash and
            // url. An unlisted code becomes ServerError carrying code, message, userHash and url,
            // with null message or userHash turned into empty strings.
            throw (mapApiCodeThrowException[apiResponse.code]?.invoke(apiResponse) ?: ServerError(
                apiResponse.code, apiResponse.message.orEmpty(), apiResponse.userHash.orEmpty(), apiResponse.url))
        // Unchecked cast; nothing checks data against T here, so a mismatch shows up only where
        // the caller uses the value.
        return apiResponse.data as T
    }

    /***
     * Si la respuesta no es correcta intentamos pasar del errorBody a nuestro modelo
     */
    private fun <T> convertResponseBody(errorMessage: String): ApiResponse<T>? {
        // Parses with the raw ApiResponse class, so the generic data field gets Gson's default
        // types, for example a LinkedTreeMap for a JSON object, and not the endpoint's model.
        return try {
            gson.fromJson(errorMessage, ApiResponse::class.java)
                    as ApiResponse<T>?
        } catch (e: JsonParseException) {
            // A malformed error body yields null, which process then reports as
            // NoInternetConnectionError.
            null
        }
    }

    override fun registerPincode(addPincodeRequest: AddPincodeRequest): Observable<BubblesAdded> =
            serverClient.addPincode(addPincodeRequest).map { process(it) }

    /**
     * The return type is inferred from ServerClient.getHomeData, so changing that signature
     * changes this override's type too.
     */
    override fun loadHome(screenWidth: Int, gridWidth: Int) = serverClient.getHomeData(screenWidth, gridWidth).map { process(it) }

    override fun loadMicrosite(idMicrosite: String, screenWidth: Int, gridWidth: Int) =
        serverClient.getHomeMicrosite(
            idMicrosite,
            screenWidth,
            gridWidth
        ).map { process(it) }

    /**
     * Sends a tap count for the widget id and returns the envelope data unchanged.
     */
    override fun onClickWidget(id: String): Observable<Any> = serverClient.countTap(id).map { process(it) }

    /**
     * Page, limit and the withBlocked flag go as a query map under the companion keys. Paginate is
     * read from the parsed success body only, so it is null whenever the envelope came from the
     * error body.
     */
    override fun loadHomeGlups(screenWidth: Int, glupsQueryRequest: GlupsQueryRequest) =
            serverClient.getHomeGlups(screenWidth, mapOf(
                    QUERYNAME_PAGE to glupsQueryRequest.page,
                    QUERYNAME_LIMIT to glupsQueryRequest.limit,
                    QUERYNAME_WITHBLOCKED to glupsQueryRequest.withBlocked))
                    .map { GlupsData(it.body()?.paginate, process(it)) }

    /**
     * Same as the loader above, but targets the glups list identified by glupsId.
     */
    override fun loadHomeGlups(glupsId: String, screenWidth: Int, glupsQueryRequest: GlupsQueryRequest) =
            serverClient.getHomeGlupsDynamic(glupsId, screenWidth, mapOf(
                    QUERYNAME_PAGE to glupsQueryRequest.page,
                    QUERYNAME_LIMIT to glupsQueryRequest.limit,
                    QUERYNAME_WITHBLOCKED to glupsQueryRequest.withBlocked)).map { GlupsData(it.body()?.paginate, process(it)) }



    /**
     * Search counterpart of loadHomeGlups, with the same query map and paginate handling.
     */
    override fun searchGlups(request: SearchGlupsRequest, screenWidth: Int, glupsQueryRequest: GlupsQueryRequest) =
            serverClient.searchGlups(request, screenWidth, mapOf(
                QUERYNAME_PAGE to glupsQueryRequest.page,
                QUERYNAME_LIMIT to glupsQueryRequest.limit,
                QUERYNAME_WITHBLOCKED to glupsQueryRequest.withBlocked))
                    .map { GlupsData(it.body()?.paginate, process(it)) }

    /**
     * ServerClient.searchGlupsDynamic takes the request before glupsId, the reverse of this
     * method's own parameter order.
     */
    override fun searchGlups(glupsId: String, request: SearchGlupsRequest, screenWidth: Int, glupsQueryRequest: GlupsQueryRequest) =
            serverClient.searchGlupsDynamic(request, glupsId, screenWidth, mapOf(
                QUERYNAME_PAGE to glupsQueryRequest.page,
                QUERYNAME_LIMIT to glupsQueryRequest.limit,
                QUERYNAME_WITHBLOCKED to glupsQueryRequest.withBlocked)).map { GlupsData(it.body()?.paginate, process(it)) }

    override fun switchLike(likeSwitchRequest: LikeSwitchRequest): Observable<Any> =
        serverClient.switchLike(likeSwitchRequest).map { process(it) }


    override fun acceptTerms(termsRequest: MandatoryTermsRequest): Observable<Any> =
        serverClient.acceptTerms(termsRequest).map { process(it) }


    override fun logout(): Observable<Any> =
        serverClient.logout().map { process(it) }


    override fun loadProfile(): Observable<UserDataResponse> =
        serverClient.getProfileData().map { process(it) }


    /**
     * Return type inferred from ServerClient.editProfile.
     */
    override fun sendProfile(request: EditProfileRequest) =
        serverClient.editProfile(request).map { process(it) }

    override fun updateCountry(updateStateRequest: UpdateStateRequest): Observable<Any> =
        serverClient.updateCountry(updateStateRequest).map { process(it) }


    override fun scan(request: ScanRequest): Observable<ScanResponse> =
        serverClient.validateCodeScan(request).map { process(it) }


    override fun loadNotifications(screenWidth: Int, gridWidth: Int): Observable<List<HistoryData>> =
        serverClient.getMyNotifications(screenWidth, gridWidth).map { process(it) }

    override fun loadBubbles(screenWidth: Int, imageWidth: Int): Observable<BubblesData> =
            serverClient.getHomeBubbles(screenWidth, imageWidth).map { process(it) }

    override fun getRewardsForCategory(categoryId: String, page: Int): Observable<List<Reward>> =
            serverClient.getRewardsForCategory(categoryId, page).map { process(it) }

    override fun loadRewardDetails(historyId: String, stepId: Int, screenWidth: Int, rcId: String): Observable<RewardDetail> =
            serverClient.getRewardDetail(historyId, stepId, screenWidth, rcId).map { process(it) }

    override fun exchangeReward(historyId: String, stepId: Int): Observable<RewardExchanged> =
            serverClient.exchangeReward(historyId, stepId).map { process(it) }


    /**
     * Pages through reward history with images sized to imageWidth; the type comes from
     * ServerClient.
     */
    override fun loadRewardsHistory(imageWidth: Int, page: Int) =
        serverClient.getBubblesRecordRewards(imageWidth, page).map { process(it) }


    /**
     * Pages through bubble history; the type comes from ServerClient.
     */
    override fun loadBubblesHistory(page: Int) =
            serverClient.getBubblesRecordBubbles(page).map { process(it) }

    override fun loadLimitsInfoBubbles(): Observable<LimitsInfoBubbles> =
            serverClient.getLimitsInfoBubbles().map { process(it) }

    override fun loadReferencedData(): Observable<ReferredData> =
            serverClient.getReferencedData().map { process(it) }

    override fun getPoll(id: String): Observable<PollResponse> =
            serverClient.getPoll(id).map { process(it) }


    override fun getNextPollQuestion(answerRequest: PollAnswerRequest): Observable<PollResponse> =
            serverClient.getNextPollQuestion(answerRequest).map { process(it) }


    override fun addBubbles(bubblesAddRequest: BubblesAddRequest): Observable<BubblesAdded> = serverClient.addBubbles(bubblesAddRequest).map { process(it) }

    override fun getActiveNotificationsId(): Observable<List<String>> =
        serverClient.getActiveNotificationsId().map { process(it) }


    override fun getRules(): Observable<List<Rule>> =
            serverClient.getRules().map { process(it) }


    override fun getRecentRules(): Observable<List<Rule>> =
            serverClient.getRecentRules().map { process(it) }


    /**
     * Returns only the nested bubbles value; the !! makes a null value fail the stream with a
     * NullPointerException and not a domain error.
     */
    override fun loadBubblePoints(): Observable<Bubbles> =
        serverClient.bubbles().map { process(it).bubbles!! }

    override fun loyaltyAction(request: LoyaltyRequest): Observable<LoyaltyResponse> =
        serverClient.loyaltyAction(request).map { process(it) }


    /**
     * Query parameter names shared by the four glups loaders and searches when they build their
     * query maps.
     */
    companion object {
        const val QUERYNAME_LIMIT = "limit"
        const val QUERYNAME_PAGE = "page"
        const val QUERYNAME_WITHBLOCKED = "withBlocked"
    }
}
