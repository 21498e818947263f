/*
 * Holds compile-time string names for app screens, which get inlined into each caller. Most values
 * repeat their constant's name. The value is what callers pass on, so the value, not the name,
 * must stay stable for anything that matches these strings.
 */
package com.torravio.forme.presentation.analytics

object ScreenTags{
    /**
     * Sign-up flow screens: login, register, terms and tutorial.
     */
    const val LOGIN_SCREEN = "LOGIN_SCREEN"
    const val REGISTER_SCREEN = "REGISTER_SCREEN"
    const val TERMS_SCREEN = "TERMS_SCREEN"
    const val TUTORIAL_SCREEN = "TUTORIAL_SCREEN"

    const val SOCIAL_SCREEN = "SOCIAL_SCREEN"
    const val HOME_SCREEN = "HOME_SCREEN"
    const val GLUPS_SCREEN = "GLUPS_SCREEN"
    const val VIDEO_SCREEN = "VIDEO_SCREEN"
    const val SPLASH_SCREEN = "SPLASH_SCREEN"
    const val PINCODE_SCREEN = "PINCODE_SCREEN"
    const val PINCODE_GLUPS_SCREEN ="PINCODE_GLUPS_SCREEN"
    const val COKEFM_SCREEN = "COCKEFM_SCREEN"
    const val SELECT_COUNTRY_SCREEN = "SELECT_COUNTRY_SCREEN"

    /**
     * BUBBLES and benefit-history screens, grouped for that feature.
     */
    const val BUBBLES_HOME_SCREEN = "BUBBLES_HOME_SCREEN"
    const val BUBBLES_HISTORY_SCREEN = "BUBBLES_HISTORY_SCREEN"
    const val BENEFITS_HISTORY_SCREEN = "BENEFITS_HISTORY_SCREEN"
    const val REWARD_DETAILS_SCREEN = "REWARD_DETAILS_SCREEN"
    const val BUBBLES_INFO_SCREEN = "BUBBLES_INFO_SCREEN"

    const val MYNOTIFICATIONS_SCREEN = "MYNOTIFICATIONS_SCREEN"
    const val MYNOTIFICATIONS_DETAIL_SCREEN = "MYNOTIFICATIONS_DETAIL_SCREEN"

    const val PROFILE_SCREEN = "PROFILE_SCREEN"

    const val REFERRALS_SCREEN = "REFERRALS_SCREEN"
    const val WEB_SCREEN = "WEB_SCREEN"

    const val FULLTICKET_SCREEN = "FULLTICKET_SCREEN"

    /**
     * The VUFORIA and SCAN screens pair with the same-named keys in AnalyticTags.
     */
    const val VUFORIA_SCREEN = "VUFORIA_SCREEN"
    const val SCAN_SCREEN = "SCAN_SCREEN"

    const val RULES_WIN_MORE_SCREEN = "RULES_WIN_MORE_SCREEN"

}
