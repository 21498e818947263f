/*
 * The view keeps the pager's position in currentPage, snapPage and pageOffset. The three page
 * callbacks update them and invalidate, and onDraw repaints the dots from them. Touch events go to
 * helper by action, and onMeasure calls helper's long- and short-axis measures in an order chosen
 * by orientation. The paints, sizes and drag fields are public vars, open to the helpers built
 * with this view.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.torravio.forme.R

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * One dot per page of a ViewPager, the current one filled. A tap on either side pages by one and a
 * drag pages the pager along; PageIndicatorHelper reads the attributes and handles touch and size,
 * PageIndicatorSizeHelper places the dots.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener, KoinComponent {

    /**
     * Koin injects this lazily; the first read, while helper is being built, does the lookup.
     */
    private val helperFactory: CirclePageIndicatorHelperFactory by inject()

    /**
     * Fills every page dot.
     */
    val paintPageFill = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Outlines each page dot, but only when its width is above 0.
     */
    val paintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fills the current page's dot, which is drawn over the others.
     */
    val paintFill = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Radius of every dot, used alike for the fill, the outline and the current dot.
     */
    var radio = 0f
    /**
     * When true, onPageSelected moves the dot even in the middle of a scroll.
     */
    var snap = false
    /** 0 lays the dots out horizontally, any other value vertically. */
    var orientation = 0
    var isCentered = resources.getBoolean(R.bool.default_circle_indicator_centered)

    var viewPager: ViewPager? = null
        private set
    /**
     * The page the dot is drawn for; only setPager and the pager's callbacks change it.
     */
    var currentPage = 0
        private set
    /**
     * Changes only on selection or in setPager, never while scrolling.
     */
    var snapPage = 0
        private set
    /**
     * Fraction of the way to the next page, as onPageScrolled last reported it.
     */
    var pageOffset = 0f
        private set
    /**
     * The last state from onPageScrollStateChanged; onPageSelected reads it.
     */
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    /**
     * Drag state kept across the events that onTouchEvent hands to helper; -1 means no position or
     * pointer yet.
     */
    var touchSlop = 0
    var lastMotionX = -1f
    var activePointerId = -1
    var isDragging = false

    private val helper = helperFactory.pageIndicatorHelper(this)
    private val sizeHelper = helperFactory.pageIndicatorSizeHelper(this)

    /**
     * Kotlin runs initialisers in the order they are written, so this block must stay below the
     * helper declarations or helper would still be null here.
     */
    init {
        helper.init(attrs, defStyleAttr)
    }

    fun setPager(pager: ViewPager?) {
        // Unhooks the old pager first, so it no longer moves these dots.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager?.addOnPageChangeListener(this)
        // A null pager resets the position to 0.
        currentPage = pager?.currentItem ?: 0
        snapPage = currentPage
        // The page count can change the view's size, so a layout pass is requested as well as a
        // redraw.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        // With no pager, no adapter or no pages, nothing is drawn.
        if (count == 0) return

        // With a stroke, the page dots are filled inside it.
        val pageFillRadius = if (paintStroke.strokeWidth > 0) radio - paintStroke.strokeWidth / 2f else radio
        for (i in 0 until count) {
            canvas.drawCircle(sizeHelper.dx(i), sizeHelper.dy(i), pageFillRadius, paintPageFill)
            // Example: radio 6 and stroke 2 give a fill of radius 5 and an outline centred on 6,
            // which covers 5 to 7.
            if (pageFillRadius != radio) {
                canvas.drawCircle(sizeHelper.dx(i), sizeHelper.dy(i), radio, paintStroke)
            }
        }
        // The current dot comes last, so it is painted over the page dots.
        canvas.drawCircle(sizeHelper.dx(), sizeHelper.dy(), radio, paintFill)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (super.onTouchEvent(event)) return true
        // Without pages the event is not consumed and can go on to other views.
        if ((viewPager?.adapter?.count ?: 0) == 0) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> helper.onActionDown(event)
            MotionEvent.ACTION_MOVE -> helper.onActionMove(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> helper.onActionUpOrCancel(event)
            MotionEvent.ACTION_POINTER_DOWN -> helper.onActionPointerDown(event)
            MotionEvent.ACTION_POINTER_UP -> helper.onActionPointerUp(event)
        }
        // Every other event is consumed, including actions not listed above.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Horizontal dots make the width the long axis; vertical dots make the height the long
        // axis.
        if (orientation == 0) {
            setMeasuredDimension(helper.measureLong(widthMeasureSpec), helper.measureShort(heightMeasureSpec))
        } else {
            setMeasuredDimension(helper.measureShort(widthMeasureSpec), helper.measureLong(heightMeasureSpec))
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // During a drag, position is the page on the left and positionOffset runs from 0 toward 1.
        currentPage = position
        pageOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        // While a swipe settles, onPageScrolled moves the dot; snapping moves it only here.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position
            snapPage = position
            invalidate()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
    }
}
