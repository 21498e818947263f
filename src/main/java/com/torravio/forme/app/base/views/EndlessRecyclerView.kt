/*
 * A RecyclerView that reports each scroll to a listener and signals when a downward scroll reaches
 * the end of the list. Every constructor registers an identical scroll listener. The listener is
 * supplied later through setEndlessRecyclerViewListener, and until then scroll events are ignored.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessRecyclerView : RecyclerView {

    /**
     * Null until set; every callback is skipped while it is null.
     */
    private var endlessRecyclerViewListener: EndlessRecyclerViewListener? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int) {
                // The safe cast yields null for any other layout manager, and that null is passed
                // on to onScrolled.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                endlessRecyclerViewListener?.onScrolled(layoutManager)
                // Only forward scrolls can signal the end.
                if (dy > 0) {
                    // Example: 10 children, first visible position 40 and 50 items give 50 >= 50,
                    // so onEndScroll fires. It can fire on several scroll events in a row at the
                    // end, so the listener has to tolerate repeats. Without a LinearLayoutManager
                    // both fallbacks are 0, so the test passes on every downward scroll.
                    if (recyclerView.childCount + (layoutManager?.findFirstVisibleItemPosition() ?: 0) >= (layoutManager?.itemCount ?: 0)) {
                        endlessRecyclerViewListener?.onEndScroll()
                    }
                }
            }
        })
    }

    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet) : super(context, attrs) {

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                endlessRecyclerViewListener?.onScrolled(layoutManager)
                if (dy > 0) {
                    if (recyclerView.childCount + (layoutManager?.findFirstVisibleItemPosition() ?: 0) >= (layoutManager?.itemCount ?: 0)) {
                        endlessRecyclerViewListener?.onEndScroll()
                    }
                }
            }
        })
    }

    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet,
                defStyle: Int) : super(context, attrs, defStyle) {

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                endlessRecyclerViewListener?.onScrolled(layoutManager)
                if (dy > 0) {
                    if (recyclerView.childCount + (layoutManager?.findFirstVisibleItemPosition() ?: 0) >= (layoutManager?.itemCount ?: 0)) {
                        endlessRecyclerViewListener?.onEndScroll()
                    }
                }
            }
        })
    }

    /**
     * Replaces any earlier listener.
     */
    fun setEndlessRecyclerViewListener(endlessRecyclerViewListener: EndlessRecyclerViewListener) {
        this.endlessRecyclerViewListener = endlessRecyclerViewListener
    }

    interface EndlessRecyclerViewListener {
        fun onEndScroll()
        fun onScrolled(linearLayoutManager: androidx.recyclerview.widget.LinearLayoutManager?)
    }
}
