/*
 * Mutable holder for one action's slug, the loaded limits and the views that setLimit fills. Every
 * field is nullable, and null views are skipped.
 */
package com.torravio.forme.app.bubbles.info.fragments

import android.view.ViewGroup
import android.widget.TextView
import com.torravio.forme.domain.model.bubbles.LimitsInfoBubbles

class LimitParams {
    var limits: LimitsInfoBubbles? = null
    var slug: String? = null
    var textLimits: TextView? = null
    var bubbles: TextView? = null
    var maxDia: TextView? = null
    var limit: TextView? = null
    var wrapperResume: ViewGroup? = null
    var wrapperLimits: ViewGroup? = null
}
