/*
 * Wraps a SharedPreferences store behind PreferencesDatasource: most setters write one key with
 * commit() and return whether the write succeeded, and each getter reads that key back with a
 * fixed default. Defaults are false, 0, empty string, "ES" for the language, 20 for the pagination
 * limit, and true for the tutorial flag. Pending LoyaltyRequest objects are kept as one string set
 * of Gson JSON, so saveRequest and removeRequest read the whole set, change it in memory and write
 * all of it back. The terms-and-conditions flag is keyed by the saved user id, so
 * saveInteraliaUserId has to run before that flag is read or accepted.
 */
package com.torravio.forme.data.preferences

import android.content.SharedPreferences
import com.torravio.forme.data.model.loyalty.LoyaltyRequest
import com.google.gson.Gson

/**
 * Gson is used only for the pending loyalty request list; every other value is stored as a
 * primitive, a string or a string set.
 */
class Preferences(
        private val sharedPreferences: SharedPreferences,
        private val gson: Gson) : PreferencesDatasource {

    /**
     * Reads a Long stored under IS_UNDER_AGE and gives 0 when it was never written.
     */
    override fun getTimeUnderAge(): Long = sharedPreferences.getLong(IS_UNDER_AGE, 0)

    /**
     * commit() writes to disk on the calling thread and returns false if the write failed, which
     * is the Boolean each setter hands back.
     */
    override fun setTimeUnderAge(isUnderAge: Long): Boolean = sharedPreferences.edit().putLong(IS_UNDER_AGE, isUnderAge).commit()

    override fun setBubblesCont(bubbles: Int): Boolean = sharedPreferences.edit().putInt(BUBBLES_CONT, bubbles).commit()

    override fun getBubblesCont(): Int = sharedPreferences.getInt(BUBBLES_CONT, 0)

    override fun setIsBubblesEnabled(enabled: Boolean): Boolean = sharedPreferences.edit().putBoolean(BUBBLES_ENABLED, enabled).commit()

    override fun isBubblesEnabled(): Boolean = sharedPreferences.getBoolean(BUBBLES_ENABLED, false)

    override fun setScanEnabled(enabled: Boolean): Boolean = sharedPreferences.edit().putBoolean(SCAN_ENABLED, enabled).commit()

    override fun getScanEnabled(): Boolean = sharedPreferences.getBoolean(SCAN_ENABLED, false)

    override fun setIsLogged(isLogged: Boolean): Boolean = sharedPreferences.edit().putBoolean(IS_LOGGED, isLogged).commit()

    override fun isLogged(): Boolean = sharedPreferences.getBoolean(IS_LOGGED, false)

    override fun setIsAnonymous(isAnonymous: Boolean): Boolean = sharedPreferences.edit().putBoolean(IS_ANONYMOUS, isAnonymous).commit()

    override fun isAnonymous(): Boolean = sharedPreferences.getBoolean(IS_ANONYMOUS, false)

    /**
     * Passing null to putString removes the key, so a later getUrlUseTerms falls back to its
     * empty-string default.
     */
    override fun setUrlUseTerms(urlUseTerms: String?): Boolean = sharedPreferences.edit().putString(URL_USE_TERMS, urlUseTerms).commit()

    /**
     * getString returns a platform type, so the elvis keeps the result non-null even if a null
     * slipped through.
     */
    override fun getUrlUseTerms(): String = sharedPreferences.getString(URL_USE_TERMS, "") ?: ""

    override fun setSessionCookie(sessionCookie: String): Boolean = sharedPreferences.edit().putString(SESSION_COOKIE, sessionCookie).commit()

    override fun getSessionCookie(): String = sharedPreferences.getString(SESSION_COOKIE, "") ?: ""

    override fun getCountryCode(): String = sharedPreferences.getString(SESSION_COUNTRY, "") ?: ""

    override fun setCountryCode(countryCode: String): Boolean = sharedPreferences.edit().putString(SESSION_COUNTRY, countryCode).commit()

    /**
     * As with the terms URL, a null menu clears the key rather than storing a null value.
     */
    override fun setMenuFm(menu: String?): Boolean = sharedPreferences.edit().putString(FM_MENU, menu).commit()

    override fun getMenuFm(): String = sharedPreferences.getString(FM_MENU, "") ?: ""
    override fun getFmCountryCode(): String = sharedPreferences.getString(FM_CODE_COUNTRY, "") ?: ""

    override fun setFmCountryCode(countryCode: String): Boolean = sharedPreferences.edit().putString(FM_CODE_COUNTRY, countryCode).commit()
    override fun getFmCountry(): String = sharedPreferences.getString(FM_COUNTRY, "") ?: ""

    override fun setFmCountry(countryCode: String): Boolean = sharedPreferences.edit().putString(FM_COUNTRY, countryCode).commit()
    override fun getFmUrlDownload(): String = sharedPreferences.getString(FM_URL_DOWNLOAD, "") ?: ""

    override fun setFmUrlDownload(countryCode: String): Boolean = sharedPreferences.edit().putString(FM_URL_DOWNLOAD, countryCode).commit()

    override fun setSessionLanguage(languageCode: String): Boolean = sharedPreferences.edit().putString(SESSION_LANGUAGE, languageCode).commit()

    /**
     * Falls back to DEFAULT_LANGUAGE both when the key is missing and when the stored value reads
     * back as null.
     */
    override fun getSessionLanguage(): String = sharedPreferences.getString(SESSION_LANGUAGE, DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE

    override fun setIsSelectedCountry(isSelected: Boolean) = sharedPreferences.edit().putBoolean(SELECTED_COUNTRY, isSelected).commit()

    override fun isSelectedCountry(): Boolean = sharedPreferences.getBoolean(SELECTED_COUNTRY, false)

    override fun setPaginationLimit(limit: Int) = sharedPreferences.edit().putInt(PAGINATION_LIMIT, limit).commit()

    /**
     * Returns PAGINATION_LIMIT_DEFAULT (20) until a limit is saved.
     */
    override fun getPaginationLimit(): Int = sharedPreferences.getInt(PAGINATION_LIMIT, PAGINATION_LIMIT_DEFAULT)

    /**
     * The given set replaces the stored one rather than merging: storing {"a"} and then {"b"}
     * leaves only {"b"}, so callers must pass every id they want kept.
     */
    override fun addNotificationsReaded(notificationIds: Set<String>) = sharedPreferences.edit().putStringSet(NOTIFICATION_ID, notificationIds).commit()

    /**
     * SharedPreferences forbids modifying the set it returns, so add ids to a copy and pass that
     * copy to addNotificationsReaded.
     */
    override fun getNotificationsReaded(): Set<String> = sharedPreferences.getStringSet(NOTIFICATION_ID, HashSet()) ?: HashSet()
    override fun setFmIdStation(idStation: String): Boolean = sharedPreferences.edit().putString(FM_ID_STATION, idStation).commit()

    override fun getFmIdStation(): String =
            sharedPreferences.getString(FM_ID_STATION, "") ?: ""

    override fun setReferralCodeEnabled(referralCodeActive: Boolean): Boolean = sharedPreferences.edit().putBoolean(REFERRALCODE_ACTIVE, referralCodeActive).commit()
    override fun isReferralCodeEnabled(): Boolean = sharedPreferences.getBoolean(REFERRALCODE_ACTIVE, false)

    /**
     * Loads the current list, appends the request and rewrites the whole set, so two requests that
     * serialize to the same JSON collapse into one entry.
     */
    override fun saveRequest(request: LoyaltyRequest) {
        val actions = getPendingRequest().toMutableList()
        actions.add(request)
        save(actions)
    }

    /**
     * Uses apply(), which updates memory at once and writes to disk in the background, so no
     * success flag is available. Turning the JSON list into a set drops duplicates and does not
     * keep insertion order.
     */
    private fun save(pendingRequest: List<LoyaltyRequest>) {
        sharedPreferences.edit()
                .putStringSet(KEY_PENDING_ACTIONS, pendingRequest.map { gson.toJson(it) }.toSet())
                .apply()
    }

    /**
     * A missing key gives an empty list, never null, even though the interface allows null. Order
     * follows the stored set's iteration, not the order of saving.
     */
    override fun getPendingRequest(): List<LoyaltyRequest> =
            (sharedPreferences.getStringSet(KEY_PENDING_ACTIONS, emptySet()) ?: emptySet())
                    .map { gson.fromJson(it, LoyaltyRequest::class.java) }
                    .toList()

    /**
     * Stores an empty set instead of removing the key; getPendingRequest then returns an empty
     * list either way.
     */
    override fun clearPendingRequest() {
        save(emptyList())
    }

    /**
     * Removal relies on LoyaltyRequest's equals against the freshly deserialized copies and drops
     * only the first match. When nothing matches, the unchanged list is written back.
     */
    override fun removeRequest(request: LoyaltyRequest) {
        val actions = getPendingRequest().toMutableList()
        actions.remove(request)
        save(actions)
    }

    override fun saveShowPincodesIcon(showPincodesIcon: Boolean): Boolean = sharedPreferences.edit().putBoolean(SHOW_PINCODES_ICON, showPincodesIcon).commit()

    override fun isShowPincodesIcon(): Boolean = sharedPreferences.getBoolean(SHOW_PINCODES_ICON, false)

    /**
     * The key is the prefix plus the saved user id; user id "42" gives "TERMS_AND_CONDS_CR_42", so
     * each user has a separate acceptance flag.
     */
    override fun isTermsAndCondsWarningAccepted(): Boolean {
        val termsAndCondsId = TERMS_AND_CONDS_CR + getInteraliaUserId()
        return sharedPreferences.getBoolean(termsAndCondsId, false)
    }

    /**
     * Writes true under the same derived key. Saving a different user id afterwards points both
     * methods at a new key, so acceptance is not carried over.
     */
    override fun acceptTermsAndCondsWarning(): Boolean {
        val termsAndCondsId = TERMS_AND_CONDS_CR + getInteraliaUserId()
        return sharedPreferences.edit().putBoolean(termsAndCondsId, true).commit()
    }

    override fun saveInteraliaUserId(interaliaUserId: String): Boolean =
            sharedPreferences.edit().putString(INTERALIA_USER_ID, interaliaUserId).commit()

    override fun getInteraliaUserId(): String =
            sharedPreferences.getString(INTERALIA_USER_ID, "") ?: ""

    override fun getDeviceId(): String =
            sharedPreferences.getString(DEVICE_TOKEN, "") ?: ""

    override fun setDeviceId(deviceId: String): Boolean =
            sharedPreferences.edit().putString(DEVICE_TOKEN, deviceId).commit()

    /**
     * The elvis makes the inferred return type a non-null String, matching the interface.
     */
    override fun getNotificationToken() =
            sharedPreferences.getString(NOTIFICATION_TOKEN, "") ?: ""


    override fun getPushwooshToken() =
            sharedPreferences.getString(PUSHWOOSH_TOKEN, "") ?: ""

    override fun setNotificationToken(notificationToken: String): Boolean =
            sharedPreferences.edit().putString(NOTIFICATION_TOKEN, notificationToken).commit()

    override fun setPushwooshToken(pushwooshToken: String): Boolean =
            sharedPreferences.edit().putString(PUSHWOOSH_TOKEN, pushwooshToken).commit()

    override fun isRadioEnabled(): Boolean = sharedPreferences.getBoolean(RADIO_ENABLED, false)

    override fun setIsRadioEnabled(enabled: Boolean): Boolean = sharedPreferences.edit()
            .putBoolean(RADIO_ENABLED, enabled)
            .commit()

    override fun isGlupsEnabled(): Boolean = sharedPreferences.getBoolean(GLUPS_ENABLED, false)

    override fun setIsGlupsEnabled(enabled: Boolean): Boolean = sharedPreferences.edit()
            .putBoolean(GLUPS_ENABLED, enabled)
            .commit()

    override fun isReferredEnabled(): Boolean = sharedPreferences.getBoolean(REFERRED_ENABLED, false)

    override fun setIsReferredEnabled(enabled: Boolean): Boolean = sharedPreferences.edit()
            .putBoolean(REFERRED_ENABLED, enabled)
            .commit()

    override fun isNotificationsEnabled(): Boolean = sharedPreferences.getBoolean(NOTIFICATIONS_ENABLED, false)

    override fun setIsNotificationsEnabled(enabled: Boolean): Boolean = sharedPreferences.edit()
            .putBoolean(NOTIFICATIONS_ENABLED, enabled)
            .commit()

    /**
     * Unlike the other flags, this one defaults to true, so the tutorial counts as enabled until
     * it is explicitly switched off.
     */
    override fun isTutorialEnabled(): Boolean = sharedPreferences.getBoolean(TUTORIAL_ENABLED, true)

    override fun setIsTutorialEnabled(enabled: Boolean): Boolean = sharedPreferences.edit()
            .putBoolean(TUTORIAL_ENABLED, enabled)
            .commit()

    override fun setIsSocialEnabled(isEnabled: Boolean): Boolean = sharedPreferences.edit()
            .putBoolean(SOCIAL_ENABLED, isEnabled)
            .commit()

    override fun isSocialEnabled(): Boolean = sharedPreferences.getBoolean(SOCIAL_ENABLED, false)

    override fun setSocialTitle(menu: String): Boolean = sharedPreferences.edit()
            .putString(SOCIAL_TITLE, menu)
            .commit()

    override fun getSocialTitle(): String = sharedPreferences.getString(SOCIAL_TITLE, "") ?: ""

    override fun setSocialLink(link: String): Boolean = sharedPreferences.edit()
            .putString(SOCIAL_LINK, link)
            .commit()

    override fun getSocialLink(): String = sharedPreferences.getString(SOCIAL_LINK, "") ?: ""

    /**
     * These strings are the on-disk keys; renaming one leaves previously saved values unreadable
     * under the new name. PAGINATION_LIMIT_DEFAULT and DEFAULT_LANGUAGE are default values, not
     * keys.
     */
    companion object {
        const val DEVICE_TOKEN = "DEVICE_TOKEN"
        const val NOTIFICATION_TOKEN = "NOTIFICATION_TOKEN"
        const val PUSHWOOSH_TOKEN = "PUSHWOOSH_TOKEN"
        const val FM_MENU = "FM_MENU"
        const val FM_COUNTRY = "FM_COUNTRY"
        const val FM_CODE_COUNTRY = "FM_CODE_COUNTRY"
        const val FM_URL_DOWNLOAD = "FM_URL_DOWNLOAD"
        const val FM_ID_STATION = "FM_ID_STATION"
        const val IS_UNDER_AGE ="isUnderAge"
        const val BUBBLES_CONT = "bubblesCont"
        const val URL_USE_TERMS = "url_use_terms"
        const val SESSION_COOKIE = "session_cookie"
        const val IS_LOGGED = "is_logged"
        const val IS_ANONYMOUS = "is_anonymous"
        const val SESSION_COUNTRY = "session_country"
        const val SESSION_LANGUAGE = "session_language"
        const val SELECTED_COUNTRY = "SELECTED_COUNTRY"
        const val INTERALIA_USER_ID = "INTERALIA_USER_ID"
        const val BUBBLES_ENABLED = "bubblesEnabled"
        const val RADIO_ENABLED = "RADIO_ENABLED"
        const val GLUPS_ENABLED = "GLUPS_ENABLED"
        const val REFERRED_ENABLED = "REFERRED_ENABLED"
        const val NOTIFICATIONS_ENABLED = "NOTIFICATIONS_ENABLED"
        const val SCAN_ENABLED = "scanEnabled"
        const val PAGINATION_LIMIT = "pagination_limit"
        const val NOTIFICATION_ID = "notification_id"
        const val KEY_PENDING_ACTIONS = "KEY_PENDING_ACTIONS"
        const val PAGINATION_LIMIT_DEFAULT = 20
        const val REFERRALCODE_ACTIVE = "REFERRALCODE_ACTIVE"
        const val TUTORIAL_ENABLED = "TUTORIAL_ENABLED"
        const val DEFAULT_LANGUAGE = "ES"
        const val SHOW_PINCODES_ICON = "SHOW_PINCODES_ICON"
        /**
         * Prefix only; the full key is built at runtime by appending the user id.
         */
        const val TERMS_AND_CONDS_CR = "TERMS_AND_CONDS_CR_"
        const val SOCIAL_ENABLED = "SOCIAL_ENABLED"
        const val SOCIAL_TITLE = "SOCIAL_TITLE"
        const val SOCIAL_LINK = "SOCIAL_LINK"
    }
}
