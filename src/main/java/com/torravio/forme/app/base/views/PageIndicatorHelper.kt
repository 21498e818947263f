/*
 * Carries the touch, measuring and attribute logic for a CirclePageIndicator, reading and writing
 * that view's shared state: active pointer id, last x, dragging flag, pager and paints. Down and
 * pointer events record which finger leads, and moves past touchSlop turn into fake drags on the
 * view pager. Up or cancel either turns a tap in a side zone into a page step or ends the drag.
 * init fills radio, snap, orientation, the paints, the background and touchSlop from styled
 * attributes, so the touch and measure code depend on it having run.
 */
package com.torravio.forme.app.base.views

import android.content.res.TypedArray
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.core.content.ContextCompat

import com.torravio.forme.R

class PageIndicatorHelper(val view: CirclePageIndicator) {

    /**
     * Uses the active pointer rather than index 0, so a second finger does not make the drag jump;
     * once the absolute deltaX passes touchSlop, dragging stays on until up or cancel.
     */
    fun onActionMove(event: MotionEvent) {
        val pointerIndex = event.findPointerIndex(view.activePointerId)
        val x = event.getX(pointerIndex)

        val deltaX = x - view.lastMotionX

        if (!view.isDragging) {
            if (Math.abs(deltaX) > view.touchSlop) {
                view.isDragging = true
            }
        }

        // lastMotionX changes only while dragging, so before the slop is crossed deltaX keeps
        // growing from the down position; for example, with slop 16, moves of 10 and then 20 px
        // give deltaX 10 and then 20, and the second one starts the drag.
        if (view.isDragging) {
            view.lastMotionX = x
            // A fake drag already running is reused; otherwise beginFakeDrag is tried, and if the
            // pager refuses, this move is dropped.
            if (view.viewPager?.isFakeDragging == true
                    || view.viewPager?.beginFakeDrag() == true) {
                view.viewPager?.fakeDragBy(deltaX)
            }
        }
    }

    fun onActionDown(event: MotionEvent) {
        view.activePointerId = event.getPointerId(0)
        view.lastMotionX = event.x
    }

    fun onActionUpOrCancel(event: MotionEvent) {
        // A tap that never dragged and lands in a side zone ends here and leaves the pointer state
        // as it is; every other case resets the pointer and ends any fake drag.
        if (!view.isDragging && hasToCancelDragging(event)) return

        view.isDragging = false
        view.activePointerId = -1
        if (view.viewPager?.isFakeDragging == true) {
            view.viewPager?.endFakeDrag()
        }
    }

    /**
     * Splits the width into zones: with width 600, half is 300 and a sixth is 100, so x < 200
     * steps back and x > 400 steps forward if a page exists that way. A cancel reports the zone
     * but does not change the page, and with no pager the count is 0, so a forward step never
     * happens.
     */
    private fun hasToCancelDragging(event: MotionEvent): Boolean {
        val count = view.viewPager?.adapter?.count ?: 0
        val width = view.width
        val halfWidth = width.toFloat() / 2f
        val sixthWidth = width.toFloat() / 6f

        if (view.currentPage > 0 && event.x < halfWidth - sixthWidth) {
            if (event.action != MotionEvent.ACTION_CANCEL) {
                view.viewPager?.currentItem = view.currentPage - 1
            }
            return true
        } else if (view.currentPage < count - 1 && event.x > halfWidth + sixthWidth) {
            if (event.action != MotionEvent.ACTION_CANCEL) {
                view.viewPager?.currentItem = view.currentPage + 1
            }
            return true
        }
        return false
    }

    /**
     * A new finger takes over as the active pointer and resets the x baseline, so its first move
     * makes no jump.
     */
    fun onActionPointerDown(event: MotionEvent) {
        val index = event.actionIndex
        val x = event.getX(index)
        view.lastMotionX = x
        view.activePointerId = event.getPointerId(index)
    }

    /**
     * When the active finger lifts, the other of the first two indexes takes over; for example,
     * lifting index 0 picks index 1. The baseline x is then read from whichever pointer is now
     * active.
     */
    fun onActionPointerUp(event: MotionEvent) {
        val pointerIndex = event.actionIndex
        val pointerId = event.getPointerId(pointerIndex)
        if (pointerId == view.activePointerId) {
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            view.activePointerId = event.getPointerId(newPointerIndex)
        }
        view.lastMotionX = event.getX(event.findPointerIndex(view.activePointerId))
    }


    /**
     * Resource values serve as fallbacks for attributes the styled array lacks; indexes 4, 5 and 0
     * are positions within the CirclePageIndicator styleable array.
     */
    private fun defineDefaultParams(typedArray: TypedArray) {
        val defaultSnap = view.resources.getBoolean(R.bool.default_circle_indicator_snap)
        val defaultRadius = view.resources.getDimension(R.dimen.default_circle_indicator_radius)
        val defaultOrientation = view.resources.getInteger(R.integer.default_circle_indicator_orientation)
        view.resources.getBoolean(R.bool.default_circle_indicator_centered)

        view.radio = typedArray.getDimension(4, defaultRadius)
        view.snap = typedArray.getBoolean(5, defaultSnap)
        view.orientation = typedArray.getInt(0, defaultOrientation)
    }

    /**
     * Sets style and colour for the three paints; indexes 3, 2, 6 and 7 are positions in the same
     * styleable array, with colour and dimension resources as fallbacks.
     */
    private fun defineDefaultPaint(typedArray: TypedArray) {
        val defaultPageColor = ContextCompat.getColor(view.context, R.color.default_circle_indicator_page_color)
        val defaultFillColor = ContextCompat.getColor(view.context, R.color.default_circle_indicator_fill_color)
        val defaultStrokeColor = ContextCompat.getColor(view.context, R.color.default_circle_indicator_stroke_color)
        val defaultStrokeWidth = view.resources.getDimension(R.dimen.default_circle_indicator_stroke_width)

        view.paintPageFill.style = Paint.Style.FILL
        view.paintPageFill.color = typedArray.getColor(3, defaultPageColor)
        view.paintFill.style = Paint.Style.FILL
        view.paintFill.color = typedArray.getColor(2, defaultFillColor)
        view.paintStroke.style = Paint.Style.STROKE
        view.paintStroke.color = typedArray.getColor(6, defaultStrokeColor)
        view.paintStroke.strokeWidth = typedArray.getDimension(7, defaultStrokeWidth)
    }

    /**
     * Size along the dot row is count dots of 2r each, plus count-1 gaps of r, plus padding, plus
     * 1 px; for example, radius 3, four pages and no padding give 24 + 9 + 1 = 34. EXACTLY mode,
     * or no pager, returns the spec size, and AT_MOST caps the result at it.
     */
    fun measureLong(measureSpec: Int): Int {
        var result: Int
        var specMode = View.MeasureSpec.getMode(measureSpec)
        var specSize = View.MeasureSpec.getSize(measureSpec)

        if (specMode == View.MeasureSpec.EXACTLY || view.viewPager == null) {
            result = specSize
        } else {
            val count = view.viewPager?.adapter?.count ?: 0
            result = (view.paddingLeft.toFloat()
                    + view.paddingRight.toFloat()
                    + (count * 2 * view.radio).toFloat()
                    + (count - 1).toFloat() * view.radio + 1).toInt()
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
        }
        return result
    }

    /**
     * Size across the row is one dot diameter plus top and bottom padding plus 1 px; for example,
     * radius 3 and no padding give 7. EXACTLY mode returns the spec size, and AT_MOST caps the
     * result at it.
     */
    fun measureShort(measureSpec: Int): Int {
        var result: Int
        var specMode = View.MeasureSpec.getMode(measureSpec)
        var specSize = View.MeasureSpec.getSize(measureSpec)

        return if (specMode == View.MeasureSpec.EXACTLY) {
            specSize
        } else {
            result = (2 * view.radio + view.paddingTop.toFloat() + view.paddingBottom.toFloat() + 1).toInt()
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
            result
        }
    }

    /**
     * Passes 0 as the default style resource, so only attrs, the theme and defStyleAttr supply
     * values.
     */
    fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = view.context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyleAttr, 0)

        defineDefaultParams(typedArray)
        defineDefaultPaint(typedArray)

        view.background = typedArray.getDrawable(1)

        // Every read from the typed array happens before it is recycled, and it is not touched
        // afterwards.
        typedArray.recycle()

        val configuration = ViewConfiguration.get(view.context)
        // Paging slop is the threshold onActionMove uses to start a drag.
        view.touchSlop = configuration.scaledPagingTouchSlop
    }
}
