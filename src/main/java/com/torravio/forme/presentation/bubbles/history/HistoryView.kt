/*
 * View contract for the history screen, combining toolbar behaviour with a loading indicator.
 */
package com.torravio.forme.presentation.bubbles.history

import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView

interface HistoryView : BaseToolbarView, LoadingView
