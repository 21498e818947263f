/*
 * Presenter for the no-connection screen, adding nothing to its toolbar base presenter.
 */
package com.torravio.forme.presentation.noconnection

import com.torravio.forme.presentation.base.BaseToolbarPresenter

class NoConnectionPresenter : BaseToolbarPresenter<NoConnectionView>()
