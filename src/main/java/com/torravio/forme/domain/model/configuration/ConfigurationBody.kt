/*
 * Mutable holder for three token strings, so callers can assign them after construction.
 */
package com.torravio.forme.domain.model.configuration

data class ConfigurationBody(
        var notificationToken: String = "",
        var deviceToken: String = "",
        var pushwooshToken: String = ""
)
