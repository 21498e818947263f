package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class WhatsAppAction(private val listener: Listener) : BaseAction() {

    override fun actionType(): String {
        return "whatsapp://"
    }

    override fun run(historyData: HistoryData) {
        listener.openView(historyData.link())
    }

    interface Listener {
        fun openView(url: String)
    }
}
