/*
 * Base dialog that logs its class name to Crashlytics on create and adds itself to an activity
 * under the tag "dialog".
 */
package com.torravio.forme.app.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.crashlytics.android.Crashlytics
import com.torravio.forme.app.managers.font.FontManager
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class BaseDialog : DialogFragment() {

  val fontManager: FontManager by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Crashlytics.log(javaClass.name)
  }

  fun show(activity: FragmentActivity) {
    // Running pending transactions first lets isAdded see an earlier show call, so a second call
    // does not add the dialog again.
    activity.supportFragmentManager?.executePendingTransactions()

    if (!isAdded) {
      try {
        // Allowing state loss lets the commit go through after state is saved; any error is logged
        // and not rethrown.
        activity.supportFragmentManager?.beginTransaction()
          ?.add(this, "dialog")
          ?.commitAllowingStateLoss()
      } catch (e: Throwable) {
        Timber.e(e)
      }
    }
  }
}
