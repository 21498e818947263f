package com.torravio.logger

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import java.io.IOException

/**
 * Lists the app's log (logcat -d -v time), each line in the colour of its type.
 */
class LogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log)
        showLines(readLog())
    }

    fun showLines(lines: List<String>) {
        val messages = lines.map { LogMessage(it.messageType(), it) }
        findViewById<ListView>(R.id.log_list).adapter =
            object : ArrayAdapter<LogMessage>(this, android.R.layout.simple_list_item_1, messages) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val message = getItem(position)!!
                    return (super.getView(position, convertView, parent) as TextView).also {
                        it.text = message.message
                        it.setTextColor(message.type.color())
                    }
                }
            }
    }

    // Where there is no logcat to run, the error is the only line.
    private fun readLog(): List<String> = try {
        Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "time"))
            .inputStream.bufferedReader().readLines()
    } catch (e: IOException) {
        listOf(e.toString())
    }
}
