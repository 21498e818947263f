/*
 * Holds seven action tag strings; names and text differ in places, for example COMPLETE_PROFILE is
 * "action-edit-profile".
 */
package com.torravio.forme.app.managers.loyalty

object LoyaltyTags {

    const val LISTEN_RADIO = "action-listen-radio"
    const val SCAN_IMAGE = "action-scan-image"
    const val COMPLETE_PROFILE = "action-edit-profile"
    const val SCAN_CODE = "action-scan-code"
    const val WATCH_GLUP = "action-show-video-glup"
    const val WATCH_STREAMING = "action-show-video-streaming"
    const val SHARE_GLUP = "action-share-video-glup"
}
