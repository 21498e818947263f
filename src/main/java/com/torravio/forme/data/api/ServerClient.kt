/*
 * Declares the app's REST endpoints as a Retrofit interface, with each call described by its HTTP
 * method, path template, body and query parameters. Every method returns an RxJava Observable of a
 * Retrofit Response wrapping ApiResponse<T>, so no request is made until something subscribes.
 * Because the Response wrapper is kept, a non-2xx status arrives as a normal emission with its
 * code, and only transport or conversion failures reach onError. Each path starts with "/", so
 * Retrofit resolves it against the host root of the base URL and drops any path segments the base
 * URL has.
 */
package com.torravio.forme.data.api

import com.torravio.forme.data.model.ApiResponse
import com.torravio.forme.data.model.bubbles.BubblesAddRequest
import com.torravio.forme.data.model.bubbles.BubblesAdded
import com.torravio.forme.data.model.bubbles.BubblesData
import com.torravio.forme.data.model.bubbles.BubblesRecord
import com.torravio.forme.data.model.bubbles.Event
import com.torravio.forme.data.model.bubbles.LimitsInfoBubbles
import com.torravio.forme.data.model.bubbles.Rule
import com.torravio.forme.data.model.configuration.ConfigurationBody
import com.torravio.forme.data.model.configuration.ConfigurationResponse
import com.torravio.forme.data.model.glups.GlupVideoData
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

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ServerClient {

    /**
     * User login with email
     */
    @POST("/user/login")
    fun doLogin(@Body loginRequestEmail: LoginRequestEmail):
            Observable<Response<ApiResponse<LoginResponse>>>

    /**
     * User login with Facebook
     */
    @POST("/user/login")
    fun userLoginFB(@Body loginData: LoginRequestFacebook):
            Observable<Response<ApiResponse<LoginResponse>>>

    /**
     * register a new user data
     */
    @POST("/user/register")
    fun registerUserData(@Body registerUser: RegisterDataRequest):
            Observable<Response<ApiResponse<RegisterDataResponse>>>


    /**
     * edit user profile
     */
    @POST("/user/editProfile")
    fun editProfile(@Body editProfileRequest: EditProfileRequest):
            Observable<Response<ApiResponse<Any>>>


    /**
     * recover user password
     */
    @POST("/user/recoveryPassword")
    fun recoverUser(@Body email: String): Observable<Response<ApiResponse<Any>>>

    /**
     * logout profile
     */
    @POST("/user/logout")
    fun logout(): Observable<Response<ApiResponse<Any>>>

    /**
     * get profile data
     */
    @GET("/user/getProfile")
    fun getProfileData(): Observable<Response<ApiResponse<UserDataResponse>>>

    /**
     * get referral code data
     */
    @GET("/user/getReferralCode")
    fun getReferencedData(): Observable<Response<ApiResponse<ReferredData>>>


    /**
     * get configuration data
     */
    @POST("/configuration")
    fun getConfigurationData(@Body configuration: ConfigurationBody): Observable<Response<ApiResponse<ConfigurationResponse>>>

    /**
     * get data for home
     */
    @GET("/home/{width}/{gridwidth}")
    fun getHomeData(@Path("width") width: Int, @Path("gridwidth") gridwidth: Int): Observable<Response<ApiResponse<List<HistoryData>>>>

    /**
     * get bubbles points
     */
    @GET("/bubbles/points")
    fun bubbles(): Observable<Response<ApiResponse<BubblesData>>>

    /**
     * get home bubbles
     */
    @GET("/bubbles/home/{anchoIcon}/{anchoImage}")
    fun getHomeBubbles(@Path("anchoIcon") anchoIcon: Int, @Path("anchoImage") anchoImage: Int)
            : Observable<Response<ApiResponse<BubblesData>>>

    /**
     * get bubbles limits info
     */
    @GET("/bubbles/detailinfo")
    fun getLimitsInfoBubbles(): Observable<Response<ApiResponse<LimitsInfoBubbles>>>

    /**
     * get recent rules
     */
    @GET("/rule/home")
    fun getRecentRules(): Observable<Response<ApiResponse<List<Rule>>>>

    /**
     * get rules
     */
    @GET("/rule/list")
    fun getRules(): Observable<Response<ApiResponse<List<Rule>>>>

    /**
     * exchange a reward
     */
    @GET("/bubbles/exchange/reward/{historyID}/{stepID}")
    fun exchangeReward(@Path("historyID") historyID: String,
                       @Path("stepID") stepID: Int): Observable<Response<ApiResponse<RewardExchanged>>>

    /**
     * get rewards in category
     */
    @GET("/bubbles/reward/category/{bubbleRewardCategoryId}/{page}")
    fun getRewardsForCategory(@Path("bubbleRewardCategoryId") categoryId: String,
                              @Path("page") page: Int)
            : Observable<Response<ApiResponse<List<Reward>>>>

    /**
     * add bubbles to user
     */
    @POST("/bubbles/add")
    fun addBubbles(@Body bubblesAddRequest: BubblesAddRequest): Observable<Response<ApiResponse<BubblesAdded>>>

    /**
     * scan code
     */
    @POST("/code/validate")
    fun validateCodeScan(@Body scanRequest: ScanRequest): Observable<Response<ApiResponse<ScanResponse>>>

    /**
     * get reward detail
     */
    @GET("/bubbles/detail/{historyID}/{stepID}/{screenWidth}/{bubbleRewardCodeId}")
    fun getRewardDetail(@Path("historyID") historyID: String,
                        @Path("stepID") stepID: Int,
                        @Path("screenWidth") screenWidth: Int,
                        @Path("bubbleRewardCodeId") rcId: String
    ): Observable<Response<ApiResponse<RewardDetail>>>

    /**
     * get bubbles history
     */
    @GET("/bubbles/history/bubbles/{page}")
    fun getBubblesRecordBubbles(@Path("page") page: Int)
            : Observable<Response<ApiResponse<BubblesRecord<Event>>>>

    /**
     * get rewards history
     */
    @GET("/bubbles/history/rewards/{anchoImage}/{page}")
    fun getBubblesRecordRewards(@Path("anchoImage") anchoImage: Int, @Path("page") page: Int)
            : Observable<Response<ApiResponse<BubblesRecord<Reward>>>>


    /**
     * remove rewards history
     */
    @PUT("/bubbles/history/reward/remove/{bubbleHistoryId}")
    fun removeBubblesRecordReward(@Path("bubbleHistoryId") bubbleHistoryId: String)
            : Observable<Response<ApiResponse<Any>>>

    /**
     * switch like
     */
    @POST("/likes/switch")
    fun switchLike(@Body likeSwitchRequest: LikeSwitchRequest): Observable<Response<ApiResponse<Any>>>

    /**
     * get microsite home by grid zones
     */
    @GET("/microsite/{urlExtra}/{screenWidth}/{gridWidth}")
    fun getHomeMicrosite(@Path("urlExtra") urlExtra: String,
                         @Path("screenWidth") screenWidth: Int,
                         @Path("gridWidth") gridWidth: Int): Observable<Response<ApiResponse<List<HistoryData>>>>

    /**
     * Sends a POST with no body, so the widget id in the path is the only data the request
     * carries. The ApiResponse<Any> result leaves the payload untyped. Callers can check the
     * Response status but cannot read structured fields from the reply.
     */
    @POST("/home/counttap/{widgetId}")
    fun countTap(@Path("widgetId") widgetId: String): Observable<Response<ApiResponse<Any>>>


    /**
     * Search Glups
     */
    @POST("/glup/search/{screenWidth}")
    fun searchGlups(
            @Body searchGlupsRequest: SearchGlupsRequest,
            @Path("screenWidth") screenWidth: Int,
            @QueryMap query: Map<String, Int>
    ): Observable<Response<ApiResponse<List<GlupVideoData>>>>

    /**
     * Works like searchGlups but adds an id segment before /search. Every entry in the query map
     * becomes its own name=value query parameter, and the Int values are written as decimal text,
     * so a map holding "page" to 2 appends ?page=2. An empty map adds no query string at all.
     */
    @POST("/glup/dynamic/{id}/search/{screenWidth}")
    fun searchGlupsDynamic(
            @Body searchGlupsRequest: SearchGlupsRequest,
            @Path("id") id: String,
            @Path("screenWidth") screenWidth: Int,
            @QueryMap query: Map<String, Int>
    ): Observable<Response<ApiResponse<List<GlupVideoData>>>>

    /**
     * Get home Glups
     */
    @GET("/glup/home/{screenWidth}")
    fun getHomeGlups(@Path("screenWidth") screenWidth: Int,
                     @QueryMap query: Map<String, Int>
    ): Observable<Response<ApiResponse<List<GlupVideoData>>>>

    @GET("/glup/dynamic/{id}/home/{screenWidth}")
    fun getHomeGlupsDynamic(@Path("id") id: String,
                     @Path("screenWidth") screenWidth: Int,
                     @QueryMap query: Map<String, Int>
    ): Observable<Response<ApiResponse<List<GlupVideoData>>>>

    /**
     * Get Poll info
     */
    @GET("/poll/{pollId}")
    fun getPoll(@Path("pollId") pollId: String): Observable<Response<ApiResponse<PollResponse>>>

    /**
     * post Poll question response
     */
    @POST("/poll/answer")
    fun getNextPollQuestion(@Body answerRequest: PollAnswerRequest): Observable<Response<ApiResponse<PollResponse>>>

    /**
     * Get my notifications
     */
    @GET("/notification/home/{screenWidth}/{gridWidth}")
    fun getMyNotifications(@Path("screenWidth") screenWidth: Int,
                           @Path("gridWidth") gridWidth: Int
    ): Observable<Response<ApiResponse<List<HistoryData>>>>

    /**
     * Get active notifications id
     */
    @GET("/notification/home-ids")
    fun getActiveNotificationsId(): Observable<Response<ApiResponse<List<String>>>>


    /**
     * Register mandatory terms acceptance
     */
    @POST("/terms/accept")
    fun acceptTerms(@Body mandatoryTermsRequest: MandatoryTermsRequest): Observable<Response<ApiResponse<Any>>>

    /**
     * Send a loyalty action
     */
    @POST("/bubbles/add")
    fun loyaltyAction(@Body request: LoyaltyRequest): Observable<Response<ApiResponse<LoyaltyResponse>>>

    /**
     * Update user country
     */
    @POST("/user/updateCountry")
    fun updateCountry(@Body updateStateRequest: UpdateStateRequest): Observable<Response<ApiResponse<Any>>>

    /**
     * add pincode to user
     */
    @POST("/bubbles/add")
    fun addPincode(@Body addPincodeRequest: AddPincodeRequest): Observable<Response<ApiResponse<BubblesAdded>>>
}
