package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.domain.model.home.HistoryData

class EditProfileAction(private val listener: ProfileAction.Listener)
  : ProfileAction(listener) {

  override fun actionType(): String = "forme://profile/edit"

  /**
   * Uses the same listener as ProfileAction, but this link calls openSettings with true.
   */
  override fun run(historyData: HistoryData) {
    listener.openSettings(true)
  }
}
