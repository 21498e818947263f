/*
 * A URLSpan whose tap passes its URL to a listener instead of the default handling, which opens
 * it.
 */
package com.torravio.forme.app.bubbles.holders

import android.text.style.URLSpan
import android.view.View

class LinkSpan(url: String, private val linkSpanListener: LinkSpanListener) : URLSpan(url) {

    override fun onClick(view: View) {
        linkSpanListener.onClick(url)
    }

    interface LinkSpanListener {
        fun onClick(url: String)
    }
}
