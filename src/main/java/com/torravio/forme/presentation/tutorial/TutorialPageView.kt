/*
 * View contract for a tutorial page, adding nothing to BaseView.
 */
package com.torravio.forme.presentation.tutorial

import com.torravio.forme.presentation.base.BaseView

interface TutorialPageView : BaseView
