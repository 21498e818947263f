/*
 * A SwipeRefreshLayout that sets fixed spinner offsets, dismisses the spinner at once on each pull
 * and turns errors from the child scroll check into a logged "cannot scroll".
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import timber.log.Timber

class RefreshLayout : SwipeRefreshLayout {
    constructor(context: Context) : super(context) {
        // START and END are passed as the spinner's start and end offsets with scaling turned off.
        setProgressViewOffset(false, START, END)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setProgressViewOffset(false, START, END)
    }

    override fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
        super.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // isRefreshing is cleared before the caller's listener runs, so the spinner never
                // stays up. A null listener still gets the wrapper, which only stops refreshing.
                isRefreshing = false
                listener?.onRefresh()
            }
        })
    }

    override fun canChildScrollUp(): Boolean {
        return try {
            super.canChildScrollUp()
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }
    }

    companion object {
        const val START = -1000
        const val END = -2000
    }
}
