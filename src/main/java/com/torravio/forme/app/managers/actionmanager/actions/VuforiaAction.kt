package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class VuforiaAction(private val listener: Listener) : BaseAction() {

    override fun actionType(): String {
        return "forme://vuforia"
    }

    override fun run(historyData: HistoryData) {
        // Fields are forwarded unchanged; name may be null.
        listener.openVuforia(historyData.name(), historyData.id, historyData.actionId())
    }

    interface Listener {
        fun openVuforia(name: String?, id: String, actionId: String)
    }
}
