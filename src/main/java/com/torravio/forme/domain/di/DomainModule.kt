package com.torravio.forme.domain.di

/**
 * Each value repeats its constant's name, so constants with distinct names never share a key.
 */
object DomainModule {

    // MARK: Constant
    const val PROPERTY_LANGUAGE = "PROPERTY_LANGUAGE"
    const val PROPERTY_VERSION_CODE = "PROPERTY_VERSION_CODE"
    const val PROPERTY_VERSION_NAME = "PROPERTY_VERSION_NAME"
    const val PROPERTY_DEVICEID = "PROPERTY_DEVICEID"
    const val PROPERTY_NOTIFICATION_TOKEN = "PROPERTY_NOTIFICATION_TOKEN"
    const val PROPERTY_PUSHWOOSH_TOKEN = "PROPERTY_PUSHWOOSH_TOKEN"
}
