/*
 * Sets up the application process. onCreate starts Koin with the app's modules and fixed version
 * and language properties. It then sets up Crashlytics, push registration, the notification
 * channel and the default Calligraphy font. The injected PushwooshManager and
 * PreferencesDatasource are resolved lazily, so they can only be used after startKoin has run. The
 * device id and the two push tokens are published as Koin properties.
 */
package com.torravio.forme.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.galrevik.fm.mx.di.cokeFmModule
import com.crashlytics.android.Crashlytics
import com.torravio.forme.R
import com.torravio.forme.app.di.appModule
import com.torravio.forme.app.managers.pushwoosh.PushwooshManager
import com.torravio.forme.data.di.dataModule
import com.torravio.forme.data.preferences.PreferencesDatasource
import com.torravio.forme.domain.di.domainModule
import com.torravio.forme.presentation.di.presentationModule

import io.fabric.sdk.android.Fabric
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import java.util.UUID

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.setProperty
import org.koin.android.ext.android.startKoin

import timber.log.Timber

class FormeApplication : MultiDexApplication() {

    /**
     * Lazy Koin delegates; the first access happens in initPushwoosh, after startKoin, which is
     * required because there is no Koin context before it.
     */
    private val pushwooshManager by inject<PushwooshManager>()
    private val preferences by inject<PreferencesDatasource>()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads the secondary dex files before any class from them is needed.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Version code, version name and language are passed as fixed Koin properties alongside
        // the five modules.
        startKoin(
            this,
            listOf(appModule, dataModule, presentationModule, domainModule, cokeFmModule),
            mapOf(
                "PROPERTY_VERSION_CODE" to 1011415,
                "PROPERTY_VERSION_NAME" to "1.5.0",
                "PROPERTY_LANGUAGE" to "es"
            )
        )

        Fabric.with(this, Crashlytics())

        initPushwoosh()

        createNotificationChannel()

        initCalligraphy()
    }

    private fun initCalligraphy() {
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Gotham-Medium.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    private fun initPushwoosh() {
        var deviceId = preferences.getDeviceId()
        // The id is generated once, as a 36-character random UUID followed by the current epoch
        // milliseconds. It is stored in preferences so later launches reuse it.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString() + System.currentTimeMillis()
            preferences.setDeviceId(deviceId)
        }
        setProperty("PROPERTY_DEVICEID", deviceId)

        // On success both tokens become Koin properties and are saved to preferences. On error
        // they are only logged, so those properties stay unset for this run.
        pushwooshManager.register(
            onSuccess = { notificationToken, pushwooshToken ->
                setProperty("PROPERTY_NOTIFICATION_TOKEN", notificationToken)
                setProperty("PROPERTY_PUSHWOOSH_TOKEN", pushwooshToken)
                preferences.setNotificationToken(notificationToken)
                preferences.setPushwooshToken(pushwooshToken)
            },
            onError = { e -> Timber.e(e) })
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26; earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Notifications posted on API 26 and later must use this channel id. Creating a
            // channel that already exists does not reset its importance.
            val mChannel = NotificationChannel("forme_id", name, importance)
            val notificationManager: NotificationManager =
                getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }
    }
}
