/*
 * Holds the key strings widgetId and code as compile-time constants.
 */
package com.torravio.forme.app.managers.loyalty

object LoyaltyDataProperties {

    const val WIDGET_ID: String = "widgetId"
    const val CODE: String = "code"
}
