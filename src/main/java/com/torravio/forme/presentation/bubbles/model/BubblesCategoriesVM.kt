/*
 * Holds the bubble categories list a view renders; empty by default.
 */
package com.torravio.forme.presentation.bubbles.model

import com.torravio.forme.domain.model.bubbles.Category

data class BubblesCategoriesVM(val categories: List<Category> = listOf())
