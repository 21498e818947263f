/*
 * Registers the app's data layer in a Koin module, where each bean is resolved by type or by name
 * through get(). Resources, preferences, connectivity and the repository are bound to their
 * interfaces. The network path builds an OkHttp client from the header, no-internet and logging
 * interceptors, a cookie jar and a disk cache. That client and the Gson bean go to Retrofit to
 * produce the API datasource. The names "dataLoggingInterceptor" and "dataClient" must match their
 * lookups exactly, because unnamed get() calls resolve by type alone.
 */
package com.torravio.forme.data.di

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.StatFs
import android.preference.PreferenceManager

import com.torravio.forme.data.DataFactory
import com.torravio.forme.data.DataRepository
import com.torravio.forme.data.api.ApiDatasource
import com.torravio.forme.data.api.ApiDatasourceImpl
import com.torravio.forme.data.api.CacheManager
import com.torravio.forme.data.api.FormeCookieJar
import com.torravio.forme.data.api.HeadersInterceptor
import com.torravio.forme.data.api.NoInternetInterceptor
import com.torravio.forme.data.api.ServerClient
import com.torravio.forme.data.connection.ConnectionDatasource
import com.torravio.forme.data.connection.ConnectionManager
import com.torravio.forme.data.preferences.Preferences
import com.torravio.forme.data.preferences.PreferencesDatasource
import com.torravio.forme.data.resources.ResourcesDatasource
import com.torravio.forme.data.resources.ResourcesDatasourceImpl
import com.torravio.forme.domain.Repository
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

val dataModule = module {
  bean { ResourcesDatasourceImpl(androidApplication(), androidApplication().resources) } bind ResourcesDatasource::class
  bean {
    Preferences(PreferenceManager.getDefaultSharedPreferences(androidApplication()), get())
  } bind PreferencesDatasource::class
  bean { HeadersInterceptor(get()) }
  bean { NoInternetInterceptor(get()) }
  bean("dataLoggingInterceptor") { httpLoggingInterceptor() }
  bean { FormeCookieJar(get()) }
  // The unnamed get() calls fill getOkHttpClient's parameters by type: header interceptor,
  // no-internet interceptor, cookie jar and cache, while the logging interceptor is fetched by
  // name.
  bean(name = "dataClient") {
    getOkHttpClient(
        get(),
        get(),
        get("dataLoggingInterceptor"),
        get(),
        get())
  }
  bean { CacheManager() }
  bean { getCache(androidApplication(), get()) }
  bean { getApiDatasource(get("dataClient"), get()) }
  bean { getConnectivityManager(androidApplication()) }
  bean { ConnectionManager(get()) } bind ConnectionDatasource::class
  bean { DataFactory() }
  bean { DataRepository(get(), get(), get(), get(), get()) } bind Repository::class
  bean {
    // getApiDatasource uses this one Gson both for Retrofit's converter and for ApiDatasourceImpl,
    // so date fields are read and written in this single pattern.
    GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
  }
}

fun getCache(context: Context, cacheManager: CacheManager): Cache {
  val cacheDir = cacheManager.createDefaultCacheDir(cacheManager.getCacheDir(context,
      "WhatsRed"))
  var cacheSize = 0L
  // Any Throwable from StatFs or the size calculation, such as one caused by an unreadable path,
  // lands in the catch block instead of failing bean creation.
  try {
    val statFs = StatFs(cacheDir.absolutePath)
    cacheSize = cacheManager.calculateDiskCacheSize(statFs, Build.VERSION.SDK_INT)
  } catch (e: Throwable) {
    // Fall back to a fixed 32 MB cache when the disk size can't be computed
    cacheSize = CacheManager.MIN_DISK_CACHE_SIZE.toLong()
  }
  return Cache(cacheDir, cacheSize)
}

fun getOkHttpClient(headersInterceptor: HeadersInterceptor,
    noInternetInterceptor: NoInternetInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
    formeCookieJar: FormeCookieJar, cache: Cache): OkHttpClient {
  // Interceptors run in the order they are added, so logging sees a request only after headers are
  // set and the no-internet interceptor passes it on.
  return OkHttpClient.Builder()
      .addInterceptor(headersInterceptor)
      .addInterceptor(noInternetInterceptor)
      .addInterceptor(httpLoggingInterceptor)
      .cookieJar(formeCookieJar)
      .cache(cache)
      .build()
}

fun getApiDatasource(client: OkHttpClient, gson: Gson): ApiDatasource {
  val serverClient = Retrofit.Builder()
      .baseUrl(System.getProperty("forme.api.url", "https://api.service.example") + "/")
      .client(client)
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
      .create(ServerClient::class.java)

  return ApiDatasourceImpl(serverClient, gson)
}

fun getConnectivityManager(context: Context): ConnectivityManager {
  return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

fun httpLoggingInterceptor(): HttpLoggingInterceptor {
  // With Level.NONE the interceptor stays in the client chain but logs nothing.
  return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
}
