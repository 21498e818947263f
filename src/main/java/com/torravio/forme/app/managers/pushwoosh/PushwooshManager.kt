/*
 * Keeps this app's push-notification profile in sync with Pushwoosh and registers the device for
 * pushes. Every SDK call is asynchronous: results arrive in callbacks, and failures are only
 * logged except in register. login builds profile tags and passes them to updateTags. updateTags
 * chains three steps: send the tags, read all tags back, then send again with a default Categories
 * list if that tag is missing. logout instead clears the profile tags with a single send.
 * getTagsBundle converts each map into the SDK bundle.
 */
package com.torravio.forme.app.managers.pushwoosh

import com.torravio.forme.presentation.model.TagParams
import com.pushwoosh.Pushwoosh
import com.pushwoosh.exception.GetTagsException
import com.pushwoosh.exception.PushwooshException
import com.pushwoosh.exception.RegisterForPushNotificationsException
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.pushwoosh.tags.TagsBundle
import timber.log.Timber

class PushwooshManager {

    /**
     * Tag keys and tag values sent to Pushwoosh. MALE_NUM is the genre code that login maps to
     * MALE.
     */
    companion object {
        const val TAG_OS = "OS"
        const val TAG_GENDER = "Gender"
        const val TAG_AGE = "Age"
        const val TAG_STATE = "State"
        const val TAG_LANGUAGE = "SelectedLanguage"
        const val TAG_COUNTRY = "SelectedCountry"
        const val TAG_IS_REGISTERED = "IsRegistered"
        const val TAG_PUSH_ENABLED = "Push Alerts Enabled"
        const val TAG_DEFAULT = "IsDeviceRegistered"
        const val TAG_TEST = "TEST"

        const val TAG_CATEGORIES = "Categories"
        const val TAG_BENEFITS = "bubbles"
        const val TAG_LIVERADIO = "radio"
        const val TAG_GLUPS = "glups"
        const val TAG_STREAMINGS = "streamings"
        const val TAG_GLUPERS = "glupers"
        const val TAG_SPECIALEVENTS = "events"
        const val TAG_COKECAMPAIGNS = "campaigns"

        const val MALE = "men"
        const val FEMALE = "women"

        const val MALE_NUM = "2"
        const val MALE_INDEX = 2

        const val ANDROID = "android"

        // NOTIFICATIONS
        const val NOTIFICATION_TYPE = "type"
        const val NOTIFICATION_TITLE = "ForMe!"
        const val PUSHWOOSH_RAW_NOTIFICATION = "PUSHWOOSH_RAW_NOTIFICATION"
    }

    /**
     * On success the listener gets a copy of the bundle's map, or an empty map when the data or
     * its map is null. On failure the error is only logged and the listener is never called.
     */
    fun getTags(listener: GetTagsListener? = null) {
        Pushwoosh.getInstance().getTags(object: Callback<TagsBundle, GetTagsException> {
            override fun process(result: Result<TagsBundle, GetTagsException>) {
                if (result.isSuccess) {
                    Timber.d(result.data?.toString())
                    listener?.get(result.data?.map?.toMap() ?: HashMap())
                } else {
                    Timber.e(result.exception)
                }
            }
        })
    }

    /**
     * Gender: a genre of exactly "2" becomes "men", and any other value, null included, becomes
     * "women". The push-enabled tag is only included when notifications are enabled.
     */
    fun login(isNotificationsEnabled: Boolean, tagParams: TagParams) {
        val map = mutableMapOf<String, Any?>(
            TAG_AGE to tagParams.age,
            TAG_STATE to tagParams.state,
            TAG_GENDER to if (tagParams.genre == MALE_NUM) MALE else FEMALE,
            TAG_COUNTRY to tagParams.countryCode,
            TAG_LANGUAGE to tagParams.language,
            TAG_IS_REGISTERED to true,
            TAG_OS to ANDROID,
            TAG_TEST to false
        )

        if (isNotificationsEnabled) {
            map[TAG_PUSH_ENABLED] = tagParams.pushEnabled
        }

        Timber.d(map.toString())

        updateTags(isNotificationsEnabled, map)
    }

    /**
     * Null values make getTagsBundle remove those tags, while IsRegistered is sent as false. The
     * single send here never reaches the default-categories step in updateTags.
     */
    fun logout(isNotificationsEnabled: Boolean) {
        val map = hashMapOf<String, Any?>(
            TAG_AGE to null,
            TAG_STATE to null,
            TAG_GENDER to null,
            TAG_LANGUAGE to null,
            TAG_IS_REGISTERED to false,
            TAG_OS to null,
            TAG_TEST to null
        )

        if (isNotificationsEnabled) {
            map[TAG_PUSH_ENABLED] = false
        }

        Timber.d(map.toString())

        sendTags(map)
    }

    /**
     * The defaults are added only when notifications are disabled, or when the read-back
     * push-enabled tag equals the Int 1. A Boolean true or a Long 1 does not match. Each step runs
     * only if the previous callback succeeded.
     */
    fun updateTags(isNotificationsEnabled: Boolean, map: Map<String, Any?> = mapOf()) {
        sendTags(map, object: SendTagsListener {
            override fun sended(tags: Map<String, Any?>) {
                getTags(object: GetTagsListener {
                    override fun get(tags: Map<String, Any?>) {
                        if (!isNotificationsEnabled || tags[TAG_PUSH_ENABLED] == 1) {
                            if (tags[TAG_CATEGORIES] == null) {
                                val defaultCategories = mutableListOf(
                                    TAG_BENEFITS,
                                    TAG_LIVERADIO,
                                    TAG_GLUPS,
                                    TAG_STREAMINGS,
                                    TAG_GLUPERS,
                                    TAG_SPECIALEVENTS,
                                    TAG_COKECAMPAIGNS
                                )
                                // Every tag that was read back is sent again, not just Categories.
                                // The second send has no listener, so the chain stops after it.
                                val newTags = tags.toMutableMap()
                                newTags[TAG_CATEGORIES] = defaultCategories
                                sendTags(newTags.toMap())
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * The listener receives the original map rather than the bundle, and only after the SDK
     * reports success.
     */
    private fun sendTags(map: Map<String, Any?>, listener: SendTagsListener? = null) {
        val tagsBundle = getTagsBundle(map)
        Pushwoosh.getInstance().sendTags(tagsBundle, object: Callback<Void, PushwooshException> {
            override fun process(result: Result<Void, PushwooshException>) {
                if (result.isSuccess) {
                    Timber.d(result.data?.toString())
                    listener?.sended(map)
                } else {
                    Timber.e(result.exception)
                }
            }
        })
    }

    /**
     * Only Boolean, Int, String, Long and List values are added to the bundle; a null value
     * removes the tag, and any other value matches no branch and is left out.
     */
    private fun getTagsBundle(map: Map<String, Any?>): TagsBundle {
        val builder = TagsBundle.Builder()

        // List items are turned into strings with "$it", so listOf(1, null) is sent as ["1",
        // "null"].
        map.forEach { (key, value) ->
            when (value) {
                null -> builder.remove(key)
                is Boolean -> builder.putBoolean(key, value)
                is Int -> builder.putInt(key, value)
                is String -> builder.putString(key, value)
                is Long -> builder.putLong(key, value)
                is List<*> -> builder.putList(key, value.map { "$it" })
            }
        }

        return builder.build()
    }

    /**
     * On success the hwid and push token are read from the SDK singleton, and a null token is
     * passed as "". The registration exception goes to onError.
     */
    fun register(onSuccess: (userId: String, token: String) -> Unit, onError: (Throwable) -> Unit) {
        Pushwoosh.getInstance().registerForPushNotifications(object: Callback<String, RegisterForPushNotificationsException> {
            override fun process(result: Result<String, RegisterForPushNotificationsException>) {
                if (result.isSuccess) {
                    val instance = Pushwoosh.getInstance()
                    onSuccess(instance.hwid, instance.pushToken ?: "")
                } else {
                    onError(result.exception)
                }
            }
        })
    }

    interface GetTagsListener {
        fun get(tags: Map<String, Any?>)
    }

    interface SendTagsListener {
        fun sended(tags: Map<String, Any?>)
    }
}
