/*
 * Renders each PollAnswerItem as a toggle button and remembers the position the user last switched
 * on. onBindViewHolder creates a new listener on every bind. When the button is checked, that
 * listener passes the item to onItemClick and stores the position in itemSelected. The holder's
 * bind sets the checked state from itemSelected before it attaches the listener.
 */
package com.torravio.forme.app.poll.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.managers.font.FontManager
import com.torravio.forme.presentation.poll.model.PollAnswerItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class PollAnswerAdapterDelegate(
  private val fontManager: FontManager,
  private val onItemClick: OnItemClick?
) : AdapterDelegate<List<Any>>() {

  /**
   * -1 means no answer is chosen yet. The value changes only when a button is switched on, never
   * when one is switched off. A previously checked row shows as unchecked only once it is bound
   * again.
   */
  var itemSelected = -1

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return PollAnswerVH(LayoutInflater.from(parent.context).inflate(R.layout.view_poll_answer, parent, false))
  }

  override fun isForViewType(items: List<Any>, position: Int): Boolean {
    return items[position] is PollAnswerItem
  }

  override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    val pollAnswerItem = items[position] as PollAnswerItem
    (holder as PollAnswerVH).bind(
        pollAnswerItem, position, (position == itemSelected),
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
          if (isChecked) {
            // onItemClick is nullable, so with no handler a check still updates itemSelected.
            onItemClick?.onClick(pollAnswerItem)
            itemSelected = position
          }
        })
  }

  inner class PollAnswerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val answerButton = itemView.findViewById<ToggleButton>(R.id.answer_button)

    fun bind(data: PollAnswerItem, position: Int, selected: Boolean, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
      fontManager.setPixelSplitterBold(answerButton)
      answerButton.text = data.text
      answerButton.textOff = data.text
      answerButton.textOn = data.text
      // The old listener is removed before isChecked is restored, so reusing a recycled view does
      // not fire a stale listener and report a click that never happened.
      answerButton.setOnCheckedChangeListener(null)
      answerButton.isChecked = selected
      answerButton.setOnCheckedChangeListener(onCheckedChangeListener)
    }
  }

}
