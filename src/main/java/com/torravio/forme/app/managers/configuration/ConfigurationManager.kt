/*
 * Exposes the app's feature switches as booleans read from bool resources, with one getter per
 * switch. Each getter reads through the held Context's Resources on every call and caches nothing,
 * so the result follows whatever resource qualifiers that Context resolves. The class keeps no
 * other state.
 */
package com.torravio.forme.app.managers.configuration

import android.content.Context
import com.torravio.forme.R

/**
 * The given Context decides which resource set is read. getBoolean throws
 * Resources.NotFoundException if one of these ids cannot be resolved from it.
 */
class ConfigurationManager(
        private val context: Context
) {

  fun isTutorialActive() = context.resources.getBoolean(R.bool.is_tutorial_active)

  fun isCheckNotificationsEnabled() = context.resources.getBoolean(R.bool.check_notifications_enabled)

  fun isCheckRegisterDbEnabled() = context.resources.getBoolean(R.bool.check_register_db_enabled)

  fun isCheckUnderAgeDelayEnabled() = context.resources.getBoolean(R.bool.check_under_age_delay_enabled)

  fun isInsertPincodeViewVisible() = context.resources.getBoolean(R.bool.is_insert_pincode_view_visible)

  fun isNumberAndFloorEnabled() = context.resources.getBoolean(R.bool.is_number_and_floor_enabled)

  fun validateCity() = context.resources.getBoolean(R.bool.validate_city)

  fun validateNumber() = context.resources.getBoolean(R.bool.validate_number)

  fun validateFloor() = context.resources.getBoolean(R.bool.validate_floor)

  fun validatePostalCode() = context.resources.getBoolean(R.bool.validate_postalcode)

  fun showLimitsInfoPage() = context.resources.getBoolean(R.bool.show_limits_info_page)

  fun showTutorialPage2() = context.resources.getBoolean(R.bool.show_tutorial_page_2)

  fun openPincodeActivity() = context.resources.getBoolean(R.bool.open_pincode_activity)

  fun isLastnameEditable() = context.resources.getBoolean(R.bool.is_lastname_editable)

  fun isFirstnameEditable() = context.resources.getBoolean(R.bool.is_firstname_editable)

  fun allowAnonymous() = context.resources.getBoolean(R.bool.allow_anonymous)

  fun isBadgeNotificationsEnabled() = context.resources.getBoolean(R.bool.badge_notifications_enabled)

  fun isFirebaseAnalyticsEnabled() = context.resources.getBoolean(R.bool.firebase_analytics_enabled)

  fun isAppsflyerEnabled() = context.resources.getBoolean(R.bool.appsflyer_enabled)

  /**
   * Reads the blocked_content resource, whose name differs from the getter's wording, so changing
   * this flag means editing that resource.
   */
  fun isContentBlockedEnabled() = context.resources.getBoolean(R.bool.blocked_content)

  fun isContentDynamicEnabled() = context.resources.getBoolean(R.bool.dynamic_content)

  /**
   * Reads only tag_manager_enabled. The V4 getter below reads a separate resource, so both can
   * return true at the same time.
   */
  fun isTagManagerEnabled() = context.resources.getBoolean(R.bool.tag_manager_enabled)

  fun isTagManagerV4Enabled() = context.resources.getBoolean(R.bool.tag_manager_v4_enabled)

  fun isRadioNotificationVisible() = context.resources.getBoolean(R.bool.radio_notification_visible)

  fun isRegisterPhoneVisible() = context.resources.getBoolean(R.bool.register_phone_visible)

  fun isSendLoyaltyEditProfileEnabled() = context.resources.getBoolean(R.bool.send_loyalty_edit_profile_enabled)

  fun isRegisterDisclaimerVisible() = context.resources.getBoolean(R.bool.register_disclaimer_visible)

  /**
   * Backed by the open_bubble_on_toolbar resource, not by one named after the getter.
   */
  fun isOpenBubblesConfigurated() = context.resources.getBoolean(R.bool.open_bubble_on_toolbar)

  /**
   * Backed by city_selector_on_profile.
   */
  fun isCitiesSelectorEnabled() = context.resources.getBoolean(R.bool.city_selector_on_profile)
}
