/*
 * Both fields are private, so only reflection, such as Gson serialization, can read them.
 */
package com.torravio.forme.data.model.bubbles

data class BubblesAddRequest(
        private val type: String,
        private val data: String?
)
