/*
 * A loyalty call's type and string pairs; Builder assembles them through chained calls.
 */
package com.torravio.forme.domain.model.loyalty

data class LoyaltyRequest(
    val type: String = "",
    val data: Map<String, String> = HashMap()
) {

    /**
     * value(..) stores its value under the last key(..) given.
     */
    class Builder {
        private var type = ""
        private var key = ""
        private val data = HashMap<String, String>()

        fun type(type: String) = apply { this.type = type }

        fun key(key: String) = apply { this.key = key }

        /**
         * Repeating a key replaces the value stored under it earlier.
         */
        fun value(value: String) = apply { data[key] = value }

        fun build() = LoyaltyRequest(type, data)
    }
}
