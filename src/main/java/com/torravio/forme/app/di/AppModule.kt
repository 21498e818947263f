/*
 * Registers the app's shared services with Koin so classes can receive them by type instead of
 * building them. Most entries are `single`, created on first request and reused afterwards. The
 * two navigation entries are `factory`, built anew on every request. Each `get()` resolves one
 * constructor argument by type when the object is created, so declaration order here does not
 * matter, but every requested type must be registered in a loaded module.
 */
package com.torravio.forme.app.di

import android.app.Application
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.torravio.forme.app.base.views.CirclePageIndicatorHelperFactory
import com.torravio.forme.app.managers.actionmanager.ActionManagerFactory
import com.torravio.forme.app.managers.analytics.AnalyticsEventTracker
import com.torravio.forme.app.managers.analytics.MediaMathNoSdk
import com.torravio.forme.app.managers.analytics.reporters.AppsFlyerReporter
import com.torravio.forme.app.managers.analytics.reporters.FacebookReporter
import com.torravio.forme.app.managers.analytics.reporters.FirebaseReporter
import com.torravio.forme.app.managers.analytics.reporters.FlurryReporter
import com.torravio.forme.app.managers.analytics.reporters.MathReporter
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.error.ErrorManager
import com.torravio.forme.app.managers.facebook.FacebookManager
import com.torravio.forme.app.managers.font.FontManager
import com.torravio.forme.app.managers.loader.LoaderManager
import com.torravio.forme.app.managers.logout.LogoutManager
import com.torravio.forme.app.managers.loyalty.Loyalty
import com.torravio.forme.app.managers.menu.MenuManager
import com.torravio.forme.app.managers.permissions.PermissionManager
import com.torravio.forme.app.managers.pushwoosh.PushwooshManager
import com.torravio.forme.app.navigation.FragmentNavigation
import com.torravio.forme.app.navigation.Navigation
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.module

val appModule = module {
  single { LoaderManager.LoadManagerFactory() }
  // Seven constructor arguments are resolved by type, and each caller receives its own Navigation
  // instance.
  factory {
    Navigation(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
  }

  // Facebook Manager
  single { CallbackManager.Factory.create() }
  // The SDK already returns its own shared instance; registering it lets it be injected by type.
  single { LoginManager.getInstance() }
  single { FacebookManager() }

  // Messaging Manager
  single { MenuManager(get(), get(), androidApplication().resources) }
  // Receiving the Application rather than an Activity keeps this long-lived object from holding a
  // screen.
  single { ConfigurationManager(androidApplication()) }
  single { PushwooshManager() }

  // Permission Manager
  single { PermissionManager() }

  // Analytics
  single { WeakReference<Application>(androidApplication()) }
  single { MediaMathNoSdk() }
  single { CirclePageIndicatorHelperFactory() }
  // The five reporters are built inline rather than registered, so they are reachable only through
  // this tracker, in list order.
  single {
    AnalyticsEventTracker(
        listOf(
            AppsFlyerReporter(get(), get()),
            FacebookReporter(get()),
            FirebaseReporter(get(), get()),
            FlurryReporter(get()),
            MathReporter(get(), get())
        )
    )
  }

  single { ErrorManager(get()) }

  // Font Manager
  single { FontManager(androidApplication()) }

  single { ActionManagerFactory() }

  // Each request builds a new FragmentNavigation from twelve injected dependencies, so its state
  // is never shared between callers.
  factory {
    FragmentNavigation(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
  }

  single {
    Loyalty(
        get(),
        get(),
        get(),
        get()
    )
  }

  // All injectors share one container: clearing or disposing it affects every holder, and after
  // dispose() any added disposable is disposed immediately.
  single { CompositeDisposable() }

  single { LogoutManager() }
}
