/*
 * Puts a floating debug button over an activity's content. Tapping it opens LogActivity, and
 * long-pressing drags it into one of four containers. The constructor inflates the overlay into
 * the content root at once. The drag's local state is the button itself, which MyDragListener
 * moves between containers and makes visible again when the drag ends.
 */
package com.torravio.logger

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.floatingactionbutton.FloatingActionButton

class Logger(activity: Activity, defaultContainer: Int = R.id.container1) {

    init {
        setDebugContentView(activity, defaultContainer)
    }

    private fun setDebugContentView(activity: Activity, defaultContainer: Int) {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        // With attachToRoot true, inflate returns rootView, so the container lookups below search
        // the whole content tree.
        val parent =
            LayoutInflater.from(activity).inflate(R.layout.activity_logger_base, rootView, true)

        val debugButton = FloatingActionButton(activity).also {
            it.setImageResource(R.drawable.ic_bug_report_black_24dp)
            it.setOnClickListener {
                activity.startActivity(Intent(activity, LogActivity::class.java))
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            it.setOnLongClickListener { v ->
                val shadowBuilder = View.DragShadowBuilder(v)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The button is passed as local state and no ClipData is attached;
                    // MyDragListener reads it back from event.localState.
                    v.startDragAndDrop(null, shadowBuilder, v, 0)
                } else {
                    v.startDrag(null, shadowBuilder, v, 0)
                }
                // Hidden while dragging so only the shadow shows; a drop or the drag's end makes
                // it visible again.
                v.visibility = View.INVISIBLE
                true
            }
        }

        // defaultContainer must be the id of a ViewGroup inside the inflated layout.
        val bottonLeft = parent.findViewById<ViewGroup>(defaultContainer)
        bottonLeft.addView(debugButton)

        parent.findViewById<View>(R.id.container1).setOnDragListener(MyDragListener())
        parent.findViewById<View>(R.id.container2).setOnDragListener(MyDragListener())
        parent.findViewById<View>(R.id.container3).setOnDragListener(MyDragListener())
        parent.findViewById<View>(R.id.container4).setOnDragListener(MyDragListener())
    }

    inner class MyDragListener : View.OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            // Returning true for every action, ACTION_DRAG_STARTED included, keeps this container
            // receiving the rest of the drag's events.
            return when (event.action) {
                DragEvent.ACTION_DROP -> {
                    // Gets the item containing the dragged data
                    val item = event.localState as View

                    // Gets the item's parent (ViewGroup)
                    val owner = item.parent as ViewGroup
                    // Detaching first is required, because addView throws if the view still has a
                    // parent.
                    owner.removeView(item) //remove the dragged view

                    // Handles the incoming view
                    val container = v as ViewGroup
                    container.addView(item)
                    item.visibility = View.VISIBLE
                    true
                }
                // Also sent when the drop lands outside every container, so the button reappears
                // where it was.
                DragEvent.ACTION_DRAG_ENDED -> {
                    (event.localState as? View)?.visibility = View.VISIBLE
                    true
                }
                else -> true
            }
        }
    }
}
