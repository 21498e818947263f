// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
package com.pushwoosh.tags

import org.json.JSONArray
import org.json.JSONObject

/**
 * Tag values by name. List values are held as a JSONArray, the form the app reads them back in; a
 * tag to remove is held as JSONObject.NULL.
 */
class TagsBundle(val map: Map<String, Any>) {

    override fun toString() = map.toString()

    class Builder {
        private val map = mutableMapOf<String, Any>()

        fun putBoolean(key: String, value: Boolean) = apply { map[key] = value }

        fun putInt(key: String, value: Int) = apply { map[key] = value }

        fun putString(key: String, value: String) = apply { map[key] = value }

        fun putLong(key: String, value: Long) = apply { map[key] = value }

        fun putList(key: String, value: List<String>) = apply { map[key] = JSONArray(value) }

        fun remove(key: String) = apply { map[key] = JSONObject.NULL }

        fun build() = TagsBundle(map.toMap())
    }
}
