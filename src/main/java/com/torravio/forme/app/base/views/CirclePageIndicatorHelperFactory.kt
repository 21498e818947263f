package com.torravio.forme.app.base.views

/**
 * Builds the helpers a CirclePageIndicator delegates its touch, measuring and dot positions to.
 */
class CirclePageIndicatorHelperFactory {

    fun pageIndicatorHelper(view: CirclePageIndicator) = PageIndicatorHelper(view)

    fun pageIndicatorSizeHelper(view: CirclePageIndicator) = PageIndicatorSizeHelper(view)
}
