/*
 * Computes drawing coordinates for the dots of a CirclePageIndicator along a long axis and a short
 * axis, where orientation 0 puts the long axis on x. Each dot slot is three radii wide: a 2r
 * circle plus an r gap. dx(i) and dy(i) place the i-th page dot, while dx() and dy() place the
 * moving current dot from the snap page, or from the current page plus its scroll offset.
 */
package com.torravio.forme.app.base.views

class PageIndicatorSizeHelper(val view: CirclePageIndicator) {

    companion object {
        const val RADIO_DIV6F = 6.0f
        const val RADIO_MULT3 = 3
    }

    /**
     * These four helpers pick padding or size by orientation, so the same maths below serves
     * either axis.
     */
    private fun longPaddingBefore(): Int {
        return if (view.orientation == 0) view.paddingLeft else view.paddingTop
    }

    private fun shortPaddingBefore(): Int {
        return if (view.orientation == 0) view.paddingTop else view.paddingLeft
    }

    private fun longPaddingAfter(): Int {
        return if (view.orientation == 0) view.paddingRight else view.paddingBottom
    }

    private fun longSize(): Int {
        return if (view.orientation == 0) view.width else view.height
    }

    /**
     * Gives the centre of the first dot on the long axis: leading padding plus one radius, and
     * when centred, shifted by half the free space minus half the row; for example, width 200, no
     * padding and 4 dots of radius 5 give 5 + 100 - 30 = 75.
     */
    private fun longOffset(): Float {
        val count = view.viewPager?.adapter?.count ?: 0
        val dotWidthWithSpace = RADIO_MULT3 * view.radio

        var offset = longPaddingBefore() + view.radio

        if (view.isCentered) {
            offset += (longSize() - longPaddingBefore() - longPaddingAfter()) / 2.0f - count * dotWidthWithSpace / 2.0f
        }

        return offset
    }

    /**
     * Gives the current dot's distance from the first dot; for example, radius 4, page 2 and
     * offset 0.5 without snap give 24 + 6 = 30, while snap uses snapPage alone with no offset.
     */
    private fun cx(): Float {
        val dotWidthWithSpace = RADIO_MULT3 * view.radio

        var cx = (if (view.snap) view.snapPage else view.currentPage) * dotWidthWithSpace
        if (!view.snap) {
            cx += view.pageOffset * dotWidthWithSpace
        }

        return cx
    }

    /**
     * On the short axis every dot sits at the same place: leading short padding plus one radius.
     */
    fun dx(i: Int) : Float {
        val dotWidthWithSpace = RADIO_MULT3 * view.radio

        return if (view.orientation == 0) {
            longOffset() + i * dotWidthWithSpace
        } else {
            shortPaddingBefore() + view.radio
        }
    }

    fun dy(i: Int) : Float {
        val dotWidthWithSpace = RADIO_MULT3 * view.radio

        return if (view.orientation == 0) {
            shortPaddingBefore() + view.radio
        } else {
            longOffset() + i * dotWidthWithSpace
        }
    }

    fun dx() : Float {
        return if (view.orientation == 0) longOffset() + cx() else shortPaddingBefore() + view.radio
    }

    fun dy() : Float {
        return if (view.orientation == 0) shortPaddingBefore() + view.radio else longOffset() + cx()
    }
}
