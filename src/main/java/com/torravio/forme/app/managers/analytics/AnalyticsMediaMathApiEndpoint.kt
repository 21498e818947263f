/*
 * Retrofit GET to /event/html that sends the pixel id, advertiser id and advertising id as the
 * mt_id, mt_adid and mt_uuid query parameters.
 */
package com.torravio.forme.app.managers.analytics

import retrofit2.Callback
import retrofit2.http.GET
import retrofit2.http.Query

interface AnalyticsMediaMathApiEndpoint {
    @GET("/event/html")
    fun sendMediaMathEvent(@Query("mt_id") pixelId: String,
                           @Query("mt_adid") advertiserId: String,
                           @Query("mt_uuid") androidAdvertisingId: String,
                           onFinish: Callback<String>)
}
