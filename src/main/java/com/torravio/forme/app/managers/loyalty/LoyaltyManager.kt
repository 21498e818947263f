/*
 * Declares loyalty operations that take a widget id or code string, plus executePendingRequests
 * and clear, on top of CokeEventsListener.
 */
package com.torravio.forme.app.managers.loyalty

import com.galrevik.fm.mx.ui.interfaces.CokeEventsListener

interface LoyaltyManager: CokeEventsListener {
    fun completeProfile()
    fun watchGlup(widgetId: String)
    fun watchStreaming(widgetId: String)
    fun shareGlup(widgetId: String)
    fun scanCode(code: String)
    fun scanImage(imageCode: String)
    fun executePendingRequests()
    fun clear()
}
