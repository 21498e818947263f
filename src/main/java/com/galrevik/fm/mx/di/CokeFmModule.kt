/*
 * Declares the app's object graph for Koin. An OkHttp client built around a logging interceptor
 * feeds a Retrofit-generated ServerClient. Api is exposed as ApiDataSource, Preferences over a
 * private SharedPreferences file as LocalDataSource, and DataRepository as Repository. The
 * interactors, RadioPresenter and RxRadio receive their dependencies through get(), which resolves
 * them either by type or by the string names given to the network definitions.
 */
package com.galrevik.fm.mx.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.galrevik.fm.mx.data.DataRepository
import com.galrevik.fm.mx.data.api.Api
import com.galrevik.fm.mx.data.api.ApiDataSource
import com.galrevik.fm.mx.data.api.ServerClient
import com.galrevik.fm.mx.data.preferences.LocalDataSource
import com.galrevik.fm.mx.data.preferences.Preferences
import com.galrevik.fm.mx.domain.Repository
import com.galrevik.fm.mx.domain.interactors.GetDayContent
import com.galrevik.fm.mx.domain.interactors.GetInformationToShare
import com.galrevik.fm.mx.domain.interactors.GetNowPlaying
import com.galrevik.fm.mx.domain.interactors.GetStreamingUrl
import com.galrevik.fm.mx.ui.RadioPresenter
import com.galrevik.fm.mx.utils.CCFMUtils
import com.galrevik.fm.mx.utils.NetworkUtil
import com.galrevik.fm.mx.utils.NotificationManager
import com.galrevik.fm.mx.utils.RxRadio

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.module

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object CokeFmModule {

    const val TAG_PREFERENCES: String = "_DEFAULT_VALUES"
}

/**
 * A bean definition is a singleton created once per Koin context. A factory definition builds a
 * new instance on every get(), so each caller of an interactor or RadioPresenter gets its own
 * object with its own mutable fields.
 */
val cokeFmModule = module {
    bean("FmLoggingInterception") { httpLoggingInterceptor() }
    // The named lookup links this client to the interceptor registered under
    // "FmLoggingInterception", so the two strings must match.
    bean("FmClient") { client(get("FmLoggingInterception")) }
    bean { serverClient(get("FmClient")) }
    bean { Api(get()) } bind ApiDataSource::class
    bean { Preferences(sharedPreferences(androidApplication())) } bind LocalDataSource::class
    bean { DataRepository(get(), get()) } bind Repository::class
    factory { GetDayContent(get()) }
    factory { GetInformationToShare(get()) }
    factory { GetNowPlaying(get()) }
    factory { GetStreamingUrl(get()) }
    bean { NetworkUtil() }
    bean { CCFMUtils() }
    factory { RadioPresenter(get(), get()) }
    bean { RxRadio(get(), get()) }
    bean { NotificationManager() }
}

/**
 * Retrofit requires a base URL ending in "/", so one is appended to the fm.api.url system property
 * or to its default. Converters are tried in order, so ScalarsConverterFactory reads String bodies
 * as plain text before Gson gets a chance.
 */
fun serverClient(client: OkHttpClient): ServerClient {
    val retrofit = Retrofit
        .Builder()
        .client(client)
        .baseUrl(System.getProperty("fm.api.url", "http://api.streaming.example") + "/")
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    return retrofit.create(ServerClient::class.java)
}

fun client(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
    return OkHttpClient
        .Builder()
        .addInterceptor(httpLoggingInterceptor)
        .build()
}

/**
 * At level NONE the interceptor passes requests through without logging anything.
 */
fun httpLoggingInterceptor(): HttpLoggingInterceptor =
    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

/**
 * The file name is the same value as CokeFmModule.TAG_PREFERENCES.
 */
fun sharedPreferences(context: Application): SharedPreferences =
    context.getSharedPreferences("_DEFAULT_VALUES", Context.MODE_PRIVATE)
