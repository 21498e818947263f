/*
 * Presenter for a generic bubbles info page; it only inherits base behaviour.
 */
package com.torravio.forme.presentation.bubbles.info

import com.torravio.forme.presentation.base.BasePresenter

class BubblesGenericInfoPagePresenter : BasePresenter<BubblesGenericInfoPageView>()
