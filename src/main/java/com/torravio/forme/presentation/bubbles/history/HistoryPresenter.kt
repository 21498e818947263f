/*
 * Presenter for the history screen with a toolbar; it adds nothing to its base class.
 */
package com.torravio.forme.presentation.bubbles.history

import com.torravio.forme.presentation.base.BaseToolbarPresenter

class HistoryPresenter : BaseToolbarPresenter<HistoryView>()
