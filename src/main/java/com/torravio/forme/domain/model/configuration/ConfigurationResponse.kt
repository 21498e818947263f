/*
 * Read-only configuration values; every field has a default, so a no-argument instance exists,
 * with AppUrls built from its own defaults and an empty module list.
 */
package com.torravio.forme.domain.model.configuration

data class ConfigurationResponse(
        val minVersion: Int = 0,
        val androidStoreUrl: String = "",
        val updateVersionText: String = "",
        val limitPoisMap: Int = 0,
        val appUrls: AppUrls = AppUrls(),
        val modules: List<ModuleData> = listOf(),
        val defaultPagination: Int = 0,
        val bubbles: Int = 0,
        val scanEnabled: Boolean = false,
        val isReferralCodeActive: Boolean = false
)
