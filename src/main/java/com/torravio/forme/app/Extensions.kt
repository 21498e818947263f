/*
 * Extension helpers for text views, fragments and activities. They render HTML into a TextView,
 * read and write fragment arguments, read intent extras with a fallback, hide the soft keyboard
 * and build a context from a fresh configuration. The typed read helpers choose the Bundle getter
 * from the runtime type of the default value, so the default decides how the key is read.
 */
package com.torravio.forme.app

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.widget.TextView

import androidx.fragment.app.Fragment

import android.view.inputmethod.InputMethodManager

fun TextView.html(text: String) {
    // API 24 and later use the flagged overload in legacy mode. Older releases have only the
    // single-argument form.
    this.text = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(text)
    }
}

fun TextView.html(stringId: Int) {
    val text = context.getString(stringId)
    html(text)
}

inline fun <reified T> Fragment.getArgValue(key: String, defaultValue: T): T {
    val argValue: T
    val arguments = arguments
    if (arguments != null) {
        // A default of 0 routes to getInt, so a key stored as a String yields 0. A null or
        // other-typed default goes through get(key) with an unchecked cast, so a missing key
        // returns null rather than the default.
        argValue = when (defaultValue) {
            is String -> arguments.getString(key, defaultValue) as T
            is Int -> arguments.getInt(key, defaultValue) as T
            is Boolean -> arguments.getBoolean(key, defaultValue) as T
            else -> arguments.get(key) as T
        }
    } else {
        argValue = defaultValue
    }
    return argValue
}

fun <T> Fragment.setArgValue(key: String, value: T) {
    // The Bundle is created on first use. Values that are not String, Int, Boolean, Bundle or
    // Parcelable match no branch and are not stored.
    if (arguments == null) arguments = Bundle()
    arguments?.run {
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Bundle -> putBundle(key, value)
            is Parcelable -> putParcelable(key, value)
        }
    }
}

inline fun <reified T> Activity.getExtraValue(key: String, defaultValue: T): T {
    val argValue: T
    val extras = intent.extras
    if (extras != null) {
        // Same type dispatch as getArgValue, applied to the launching intent's extras; with no
        // extras the default is returned.
        argValue = when (defaultValue) {
            is String -> extras.getString(key, defaultValue) as T
            is Int -> extras.getInt(key, defaultValue) as T
            is Boolean -> extras.getBoolean(key, defaultValue) as T
            else -> extras.get(key) as T
        }
    } else {
        argValue = defaultValue
    }
    return argValue
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

internal fun Context.getFixedContext(context: Context): Context {
    // On API 17 and later this returns a context created from the argument with a new default
    // Configuration. On older versions the argument is returned unchanged.
    return if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) context.createConfigurationContext(
        Configuration()
    ) else context
}
