/*
 * Wraps a single ActionData in a mutable holder, starting from an empty ActionData.
 */
package com.torravio.forme.domain.model.rewards

import com.torravio.forme.domain.model.action.ActionData

data class RewardExchanged(
        var action: ActionData = ActionData()
)
