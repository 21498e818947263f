/*
 * Presenter for one tutorial page, adding nothing to BasePresenter.
 */
package com.torravio.forme.presentation.tutorial

import com.torravio.forme.presentation.base.BasePresenter

class TutorialPagePresenter : BasePresenter<TutorialPageView>()
