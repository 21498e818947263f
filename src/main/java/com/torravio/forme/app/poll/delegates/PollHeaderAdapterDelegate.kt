/*
 * Shows a PollQuestion as the poll's header row: the question text in the medium font, and an
 * image loaded with Glide. isForViewType claims any position whose item is a PollQuestion, so this
 * delegate's binding relies on that type check.
 */
package com.torravio.forme.app.poll.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torravio.forme.R
import com.torravio.forme.app.managers.font.FontManager
import com.torravio.forme.domain.model.poll.PollQuestion
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class PollHeaderAdapterDelegate(private val fontManager: FontManager) : AdapterDelegate<List<Any>>() {

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return PollHeaderVH(LayoutInflater.from(parent.context).inflate(R.layout.view_poll_header, parent, false))
  }

  override fun isForViewType(items: List<Any>, position: Int): Boolean {
    return items[position] is PollQuestion
  }

  override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    (holder as PollHeaderVH).bind(items[position] as PollQuestion)
  }

  inner class PollHeaderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val pollImage = itemView.findViewById<ImageView>(R.id.poll_image)
    private val questionText = itemView.findViewById<TextView>(R.id.question_text)

    fun bind(data: PollQuestion) {
      fontManager.setMedium(questionText)
      questionText.text = data.text

      // A blank image string, either empty or whitespace only, loads the bundled default drawable
      // directly. Otherwise the URL is loaded, and the same drawable shows as a placeholder until
      // it arrives.
      if (data.image.isBlank())
        Glide.with(itemView).load(R.drawable.poll_img_default).into(pollImage)
      else
        Glide.with(itemView).load(data.image).apply(RequestOptions().placeholder(R.drawable.poll_img_default)).into(pollImage)
    }
  }

}
