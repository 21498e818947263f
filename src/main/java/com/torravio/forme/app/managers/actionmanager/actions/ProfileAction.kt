package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

open class ProfileAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://profile"

  /**
   * Exact match only, so "forme://profile/edit" is left to EditProfileAction.
   */
  override fun isType(historyData: HistoryData): Boolean = historyData.link() == actionType()

  /**
   * Opens the profile read-only.
   */
  override fun run(historyData: HistoryData) {
    listener.openSettings(false)
  }

  interface Listener {
    fun openSettings(editable: Boolean)
  }
}
