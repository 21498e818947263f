/*
 * Tests Home's poll widget. It opens the poll screen from the widget list, answers each question
 * in turn, and checks the win panel, the amount shown and the type of the bubbles request the
 * server received.
 */
package com.torravio.forme.app.poll

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.bubbles.row
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Home's poll widget (forme://poll/p1) asks its questions one by one; the last answer earns bubbles. */
@RunWith(AppTestRunner::class)
class PollTest {

    @Test
    fun theQuestionsShowOneByOneAndTheLastAnswerEarnsBubbles() {
        val home = AppTest.home()
        AppTest.waitUntil { home.findViewById<RecyclerView>(R.id.rvWidgets) != null }
        // Tapping this row of the widget list must open PollActivity, or the cast below fails.
        row(home.findViewById(R.id.rvWidgets), 4, 5).performClick()
        val poll = AppTest.next(home) as PollActivity
        val list = poll.findViewById<RecyclerView>(R.id.answersRecyclerView)
        // Each step waits until the list's item count equals rows, which marks that question's
        // list as loaded. It then checks the text in row 0 and taps the answer button of the row
        // at position.
        val answer = { question: String, rows: Int, position: Int ->
            AppTest.waitUntil { list.adapter?.itemCount == rows }
            assertEquals(question, row(list, 0).findViewById<TextView>(R.id.question_text).text.toString())
            row(list, position).findViewById<View>(R.id.answer_button).performClick()
        }

        answer("¿Qué escuchas con tu For Me?", 4, 2)
        answer("¿Cuándo escuchas la radio?", 3, 1)
        AppTest.waitUntil { poll.findViewById<View>(R.id.winLayout).visibility == View.VISIBLE }
        assertEquals("30", poll.findViewById<TextView>(R.id.bubblesAmount).text.toString())
        // The bubbles request's type ends with the poll id p1.
        assertEquals("action-answer-pool-p1", (AppTest.server.received("/bubbles/add") as Map<*, *>)["type"])
    }
}
