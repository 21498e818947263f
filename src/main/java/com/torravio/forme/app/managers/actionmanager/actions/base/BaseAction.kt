/*
 * By default an action claims an item when actionType appears anywhere in the link, not only as a
 * prefix.
 */
package com.torravio.forme.app.managers.actionmanager.actions.base

import com.torravio.forme.domain.model.home.HistoryData

abstract class BaseAction {

    abstract fun actionType(): String
    abstract fun run(historyData: HistoryData)

    open fun isType(historyData: HistoryData): Boolean {
        return historyData.link().contains(actionType())
    }
}
