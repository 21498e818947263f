/*
 * Contract the rules presenter drives: toolbar and loading calls plus one callback for the loaded
 * rules.
 */
package com.torravio.forme.presentation.bubbles.rules

import com.torravio.forme.domain.model.bubbles.Rule
import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView

interface BubblesRulesView : BaseToolbarView, LoadingView {

  fun populateRules(rules: List<Rule>)
}
