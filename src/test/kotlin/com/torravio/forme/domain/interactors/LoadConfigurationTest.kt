/*
 * Tests LoadConfiguration against a repository built on FakeRepository. The fake overrides only
 * the calls the interactor makes; any other repository call throws. It returns fixed tokens and a
 * fixed device id, and answers loadConfiguration with the given response. It also records each
 * saved configuration and each section setting by name. With the app version at "1.5.0", a
 * minVersion of 10501 ends in MinVersionError carrying updateVersionText, and nothing is saved. A
 * minVersion of 10500 passes: the response is emitted and saved once, and each known module id
 * sets its section flag.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.model.configuration.ConfigurationBody
import com.torravio.forme.domain.model.configuration.ConfigurationResponse
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.error.MinVersionError
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Each test builds its own repository, so saved and flags always start empty.
 */
class LoadConfigurationTest {

    /**
     * Any repository call not overridden here reaches FakeRepository's proxy and throws
     * UnsupportedOperationException, which would fail the test.
     */
    private class ConfigurationRepository(private val response: ConfigurationResponse) : FakeRepository() {
        val saved = mutableListOf<ConfigurationResponse>()
        /**
         * Keyed by section name. A later call for the same name overwrites the earlier value, so
         * the map holds each section's last setting.
         */
        val flags = mutableMapOf<String, Boolean>()

        override fun getNotificationToken() = "notification"
        override fun getDeviceId() = "device"
        override fun getPushwooshToken() = "pushwoosh"
        override fun loadConfiguration(configurationBody: ConfigurationBody): Observable<ConfigurationResponse> =
            Observable.just(response)
        override fun clearConfiguration() = true
        /**
         * Returns the list's add result, which is true, and keeps saved responses in call order.
         */
        override fun saveConfiguration(configurationResponse: ConfigurationResponse) = saved.add(configurationResponse)
        override fun saveStationFmConfiguration(module: ModuleData) = true
        override fun setIsRadioEnabled(enabled: Boolean) = flag("radio", enabled)
        override fun setIsSocialEnabled(isEnabled: Boolean) = flag("social", isEnabled)
        override fun saveSocialData(module: ModuleData) = true
        override fun setIsReferredEnabled(enabled: Boolean) = flag("referred", enabled)
        override fun setIsGlupsEnabled(enabled: Boolean) = flag("glups", enabled)
        override fun setIsNotificationsEnabled(enabled: Boolean) = flag("notifications", enabled)
        override fun setIsBubblesEnabled(isBubblesEnabled: Boolean) = flag("bubbles", isBubblesEnabled)
        /**
         * In the test data only the bubbles module sets showPincodesIcon, and this flag ends true.
         */
        override fun saveShowPincodesIcon(showPincodesIcon: Boolean) = flag("pincodesIcon", showPincodesIcon)

        private fun flag(name: String, value: Boolean): Boolean {
            flags[name] = value
            return true
        }
    }

    @Test
    fun aMinimumVersionAboveTheAppsFailsWithTheUpdateTextAndSavesNothing() {
        // 10501 is one above 10500, the minimum that the second test shows passing with "1.5.0".
        val repository = ConfigurationRepository(ConfigurationResponse(minVersion = 10501, updateVersionText = "Actualiza"))

        val observer = LoadConfiguration(repository, "1.5.0").build().test()

        // The error's message is the response's updateVersionText.
        observer.assertError { it is MinVersionError && it.message == "Actualiza" }
        // Nothing is saved when the version is rejected.
        assertTrue(repository.saved.isEmpty())
    }

    @Test
    fun theAppsOwnVersionPassesAndEachModuleEnablesItsSection() {
        // The FM module is inactive and ends as radio=false, so the flag follows active. The other
        // modules keep ModuleData's default and end true.
        val modules = listOf(
            ModuleData(id = LoadConfiguration.MENU_FM_ID, active = false),
            ModuleData(id = LoadConfiguration.MENU_SOCIAL_ID),
            ModuleData(id = LoadConfiguration.MENU_REFERENCED_ID),
            ModuleData(id = LoadConfiguration.MENU_GLUP_ID),
            ModuleData(id = LoadConfiguration.MENU_NOTIFICATIONS_ID),
            ModuleData(id = LoadConfiguration.MENU_BUBBLES_ID, showPincodesIcon = true),
            ModuleData(id = "unknown"))
        val response = ConfigurationResponse(minVersion = 10500, modules = modules)
        val repository = ConfigurationRepository(response)

        // assertValue checks that the emitted value equals the response the repository returned.
        LoadConfiguration(repository, "1.5.0").build().test().assertValue(response)

        assertEquals(listOf(response), repository.saved)
        // Exactly these seven entries are expected, so the "unknown" module id sets no flag.
        assertEquals(mapOf("radio" to false, "social" to true, "referred" to true, "glups" to true,
            "notifications" to true, "bubbles" to true, "pincodesIcon" to true), repository.flags)
    }
}
