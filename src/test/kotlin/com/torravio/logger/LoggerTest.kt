/*
 * Runs the bug button end to end under Robolectric. DemoActivity attaches the button, and a long
 * press and a drop move it from container1 to container3. A tap then starts LogActivity, and five
 * log lines, one per level, must be drawn in the colours of MessageType in declaration order.
 */
package com.torravio.logger

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import java.time.Duration

// The README's example.
class DemoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Hello" })
        Logger(this) // the bug button: a long press moves it, a tap opens the log
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerTest {

    @Test
    fun theBugButtonMovesAndOpensTheLogColouredByType() {
        val activity = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // lays the button out
        // The button starts as the first child of container1.
        val button = activity.findViewById<ViewGroup>(R.id.container1).getChildAt(0) as FloatingActionButton

        // A long press starts the drag; the window tells every view, and the drop lands in another corner.
        button.performLongClick()
        assertEquals(View.INVISIBLE, button.visibility)
        activity.window.decorView.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, button))
        val container3 = activity.findViewById<ViewGroup>(R.id.container3)
        // The drop goes straight to container3, and the event's local state carries the button, as
        // built in drag.
        container3.dispatchDragEvent(drag(DragEvent.ACTION_DROP, button))
        assertSame(container3, button.parent)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        // Robolectric records the started intent without launching it, so the log screen is built
        // from that intent below.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LogActivity::class.java.name, intent.component!!.className)
        val log = Robolectric.buildActivity(LogActivity::class.java, intent).setup().get()

        // These are lines in logcat time format with the level letters V, I, D, W and E. The
        // assertion below relies on MessageType's constants being declared in this same order.
        val lines = listOf("V", "I", "D", "W", "E").map { "01-02 03:04:05.678 $it/Tag( 123): text" }
        log.showLines(lines)
        val list = log.findViewById<ListView>(R.id.log_list)
        // Builds each row with no recycled view and reads the colour its text was given.
        val colours = lines.indices.map { (list.adapter.getView(it, null, list) as TextView).currentTextColor }
        assertEquals(MessageType.values().map { it.color() }, colours)
    }

    private fun drag(action: Int, button: View) =
        DragEventBuilder.newBuilder().setAction(action).setLocalState(button).build()
}
