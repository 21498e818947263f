/*
 * View contract for the no-connection screen; it only inherits BaseToolbarView.
 */
package com.torravio.forme.presentation.noconnection

import com.torravio.forme.presentation.base.BaseToolbarView

interface NoConnectionView : BaseToolbarView
