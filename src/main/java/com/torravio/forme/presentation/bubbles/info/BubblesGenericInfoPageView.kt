/*
 * View contract for the generic bubbles info page, with base view behaviour only.
 */
package com.torravio.forme.presentation.bubbles.info

import com.torravio.forme.presentation.base.BaseView

interface BubblesGenericInfoPageView : BaseView
