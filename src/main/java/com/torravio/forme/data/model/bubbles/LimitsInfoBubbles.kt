/*
 * Combines a Bubbles value with a list of per-action limits and finds an action's limits by slug.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.SerializedName

data class LimitsInfoBubbles(
    @SerializedName("bubbles")
    var bubbles: Bubbles? = null,

    @SerializedName("actions")
    var actions: List<ActionLimitsBubbles>? = arrayListOf()
) {

    /**
     * Scans in list order and returns the first slug match, or null when actions is null or
     * nothing matches.
     */
    fun getAction(slug: String): ActionLimitsBubbles? {
        val finalAction = actions
        finalAction?.let {
            finalAction.forEach {
                if (slug == it.slug) {
                    return it
                }

            }
        }
        return null
    }
}
