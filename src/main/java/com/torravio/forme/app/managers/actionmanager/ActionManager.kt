/*
 * Routes a history entry, or a bare URL wrapped as one, to the first action in the list whose
 * isType accepts it, so list order decides which action wins. A link that no action accepts is
 * logged and otherwise dropped.
 */
package com.torravio.forme.app.managers.actionmanager

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData
import timber.log.Timber

class ActionManager(val actions: List<BaseAction>) {

    fun manage(historyData: HistoryData) {
        Timber.d(historyData.link())

        val action = actions.firstOrNull {
            it.isType(historyData)
        }
        action?.run(historyData)
    }

    /**
     * Wraps the URL in a single ActionData so it goes through the same matching as history
     * entries, and returns whether any action ran.
     */
    fun manage(url: String): Boolean {
        val actionData = ActionData(link = url)
        val action = Action(listOf(actionData))
        val historyData = HistoryData(actions = action)
        Timber.d("Action: ${historyData.link()}")

        val matchingAction = actions.firstOrNull {
            it.isType(historyData)
        }
        if (matchingAction != null) {
            matchingAction.run(historyData)
            return true
        }
        return false
    }

}
