/*
 * Presenter for the maintenance-mode screen that adds nothing to its toolbar base.
 */
package com.torravio.forme.presentation.maintenance

import com.torravio.forme.presentation.base.BaseToolbarPresenter

class MaintenanceModePresenter : BaseToolbarPresenter<MaintenanceModeView>() {
}
