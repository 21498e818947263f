/*
 * Base for activities that pair with a presenter. onCreate gets the presenter from the subclass
 * through bindPresenter and attaches this activity as its view; onDestroy detaches and drops it.
 * Managers are injected lazily through Koin, and the BaseView analytics and error callbacks pass
 * straight to them. Navigation is bound only between onStart and onStop.
 */
package com.torravio.forme.app.base

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.crashlytics.android.Crashlytics
import com.torravio.forme.app.managers.analytics.AnalyticsEventTracker
import com.torravio.forme.app.managers.error.ErrorManager
import com.torravio.forme.app.managers.font.FontManager
import com.torravio.forme.app.managers.permissions.PermissionManager
import com.torravio.forme.app.navigation.Navigation
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.base.BaseView
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.koin.android.ext.android.inject

abstract class BaseActivity<out T : BasePresenter<*>> : AppCompatActivity(), BaseView {

  /**
   * Computed once on first read; if windowManager is null, getSize is skipped and the width stays
   * 0.
   */
  val screenWidth: Int by lazy {
    val point = Point()
    windowManager?.defaultDisplay?.getSize(point)
    point.x
  }

  val analyticsEventTracker: AnalyticsEventTracker by inject()
  val fontManager: FontManager by inject()
  val permissionManager: PermissionManager by inject()
  private val errorManager: ErrorManager by inject()
  protected val navigation: Navigation by inject()

  private var basePresenter: BasePresenter<BaseView>? = null

  abstract fun bindPresenter(): T

  override fun setContentView(layoutResID: Int) {
    super.setContentView(layoutResID)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Crashlytics.log(javaClass.name)
    // The unchecked cast drops the generic view type so attachView can take this activity.
    @Suppress("UNCHECKED_CAST")
    basePresenter = bindPresenter() as BasePresenter<BaseView>
    basePresenter?.attachView(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing the reference after detaching makes any later safe call on it do nothing.
    basePresenter?.detachView()
    basePresenter = null
  }

  override fun sendEvent(tag: String, params: Map<String, String>?) {
    analyticsEventTracker.sendEvent(tag, params)
  }

  override fun sendScreen(screenName: String) {
    analyticsEventTracker.tagScreen(this, screenName)
  }

  override fun attachBaseContext(newBase: Context?) {
    // With a null context nothing is wrapped or passed to super.
    newBase?.let {
      super.attachBaseContext(ViewPumpContextWrapper.wrap(it));
    }
  }

  override fun onStart() {
    super.onStart()
    navigation.attach(this)
  }

  override fun onStop() {
    super.onStop()
    navigation.detach()
  }

  override fun manageError(throwable: Throwable) {
    errorManager.manageError(this, throwable)
  }
}
