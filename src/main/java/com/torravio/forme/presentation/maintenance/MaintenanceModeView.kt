/*
 * View contract for maintenance mode that adds nothing to BaseToolbarView.
 */
package com.torravio.forme.presentation.maintenance

import com.torravio.forme.presentation.base.BaseToolbarView

interface MaintenanceModeView : BaseToolbarView {
}
