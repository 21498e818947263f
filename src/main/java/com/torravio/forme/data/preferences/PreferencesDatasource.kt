package com.torravio.forme.data.preferences

import com.torravio.forme.data.model.loyalty.LoyaltyRequest

/**
 * Every Boolean-returning setter reports whether the value was persisted. Getters return a default
 * (false, 0 or empty) when nothing was saved.
 */
interface PreferencesDatasource {
    /**
     * Stores a Long. getTimeUnderAge returns 0 until a value is set.
     */
    fun setTimeUnderAge(isUnderAge:Long):Boolean
    fun getTimeUnderAge():Long
    fun setBubblesCont(bubbles: Int) : Boolean
    fun getBubblesCont():Int

    fun setIsSocialEnabled(isEnabled: Boolean): Boolean
    fun isSocialEnabled(): Boolean

    fun setSocialTitle(menu: String): Boolean
    fun getSocialTitle(): String

    fun setSocialLink(link: String): Boolean
    fun getSocialLink(): String

    /**
     * Set the variable to enable/disable the bubbles
     *
     * @param enabled status
     * @return true if the boolean was saved, false if not
     */
    fun setIsBubblesEnabled(enabled: Boolean) : Boolean
    /**
     * Get if the bubbles are enabled.
     *
     * @return true if the bubbles are activated, false if not
     */
    fun isBubblesEnabled(): Boolean

    fun setScanEnabled(enabled: Boolean) : Boolean
    /**
     * Get if the Scan is enabled.
     *
     * @return true if the scan is activated, false if not
     */
    fun getScanEnabled(): Boolean

    /**
     * Set the variable if user is logged
     *
     * @param isLogged status
     * @return true if the boolean was saved, false if not
     */
    fun setIsLogged(isLogged: Boolean) : Boolean

    /**
     * Get if the user is logged
     *
     * @return true if it's logged, false if not
     */
    fun isLogged(): Boolean

    /**
     * Set the variable if user is Anonymous
     *
     * @param isAnonymous status
     * @return true if the boolean was saved, false if not
     */
    fun setIsAnonymous(isAnonymous : Boolean) : Boolean

    /**
     * Get if the user is Anonymous
     *
     * @return true if it's anonymous, false if not
     */
    fun isAnonymous(): Boolean

    /**
     * Passing null clears the stored value, and the getter then returns empty.
     */
    fun setUrlUseTerms(urlUseTerms: String?) : Boolean
    fun getUrlUseTerms(): String

    fun setSessionCookie(sessionCookie: String) : Boolean
    fun getSessionCookie(): String

    fun getCountryCode(): String
    fun setCountryCode(countryCode: String) : Boolean

    fun setMenuFm(menu: String?) : Boolean
    fun getMenuFm(): String

    fun getFmCountryCode(): String
    fun setFmCountryCode(countryCode: String) : Boolean

    fun getFmCountry(): String
    fun setFmCountry(countryCode: String) : Boolean

    fun getFmUrlDownload(): String
    fun setFmUrlDownload(countryCode: String) : Boolean

    fun setSessionLanguage(languageCode: String) : Boolean
    fun getSessionLanguage(): String

    fun setIsSelectedCountry(isSelected: Boolean) : Boolean
    fun isSelectedCountry() : Boolean

    fun setPaginationLimit(limit: Int) : Boolean
    fun getPaginationLimit(): Int

    fun getNotificationsReaded(): Set<String>
    /**
     * Replaces the whole stored set. Pass the previous ids plus the new ones to keep them.
     */
    fun addNotificationsReaded(notificationIds: Set<String>) : Boolean

    fun setFmIdStation(idStation: String) : Boolean
    fun getFmIdStation(): String

    fun setReferralCodeEnabled(referralCodeActive: Boolean) : Boolean
    fun isReferralCodeEnabled(): Boolean

    /**
     * Persisted asynchronously with no success result.
     */
    fun saveRequest(request: LoyaltyRequest)
    /**
     * Preferences never returns null here, only an empty list.
     */
    fun getPendingRequest():List<LoyaltyRequest>?
    fun clearPendingRequest()
    /**
     * Matched by LoyaltyRequest equality.
     */
    fun removeRequest(request: LoyaltyRequest)

    fun saveShowPincodesIcon(showPincodesIcon: Boolean) : Boolean
    fun isShowPincodesIcon(): Boolean

    /**
     * Scoped to the currently saved user id, so a different id reads false until accepted.
     */
    fun isTermsAndCondsWarningAccepted(): Boolean
    fun acceptTermsAndCondsWarning(): Boolean

    fun saveInteraliaUserId(interaliaUserId: String): Boolean
    fun getInteraliaUserId(): String

    fun getNotificationToken(): String
    fun getPushwooshToken(): String
    fun getDeviceId(): String
    fun setDeviceId(deviceId:String):Boolean
    fun setNotificationToken(notificationToken: String): Boolean
    fun setPushwooshToken(pushwooshToken: String) : Boolean
    fun isRadioEnabled(): Boolean
    fun setIsRadioEnabled(enabled: Boolean) : Boolean
    fun isGlupsEnabled(): Boolean
    fun setIsGlupsEnabled(enabled: Boolean) : Boolean
    fun isReferredEnabled(): Boolean
    fun setIsReferredEnabled(enabled: Boolean) : Boolean
    fun isNotificationsEnabled(): Boolean
    fun setIsNotificationsEnabled(enabled: Boolean) : Boolean
    /**
     * Defaults to true when never set.
     */
    fun isTutorialEnabled(): Boolean
    fun setIsTutorialEnabled(enabled: Boolean) : Boolean
}
