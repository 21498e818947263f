// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
// There is no push service behind it: registration gets a token made here, and the tags sent are
// kept in memory for this process (a removed tag dropped) and handed back by getTags. Callbacks run
// at once, on the caller's thread.
package com.pushwoosh

import com.pushwoosh.exception.GetTagsException
import com.pushwoosh.exception.PushwooshException
import com.pushwoosh.exception.RegisterForPushNotificationsException
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.pushwoosh.tags.TagsBundle

import org.json.JSONObject

import java.util.UUID

class Pushwoosh private constructor() {

    val hwid: String = UUID.randomUUID().toString()

    var pushToken: String? = null
        private set

    private val tags = mutableMapOf<String, Any>()

    fun registerForPushNotifications(callback: Callback<String, RegisterForPushNotificationsException>) {
        val token = pushToken ?: UUID.randomUUID().toString().replace("-", "").also { pushToken = it }
        callback.process(Result.fromData(token))
    }

    fun sendTags(tagsBundle: TagsBundle, callback: Callback<Void, PushwooshException>) {
        tagsBundle.map.forEach { (key, value) -> if (value == JSONObject.NULL) tags.remove(key) else tags[key] = value }
        callback.process(Result.fromData(null))
    }

    fun getTags(callback: Callback<TagsBundle, GetTagsException>) {
        callback.process(Result.fromData(TagsBundle(tags.toMap())))
    }

    companion object {
        private val instance = Pushwoosh()

        @JvmStatic
        fun getInstance() = instance
    }
}
