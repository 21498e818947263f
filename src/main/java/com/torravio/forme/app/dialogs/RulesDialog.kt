/*
 * A full-screen dialog lists the description of each rule as its own row, and only the accept
 * button closes it. onCreate sets the layout first, because the synthetic container and button
 * views exist only after that. It then fills the container.
 */
package com.torravio.forme.app.dialogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torravio.forme.R
import com.torravio.forme.domain.model.bubbles.Rule

import kotlinx.android.synthetic.main.dialog_rules.*

class RulesDialog(context: Context, private val rules: List<Rule>) : AlertDialog(context), View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Back presses and outside taps can't dismiss it, so the click handler's dismiss is the only
    // way to close it.
    setCancelable(false)
    setContentView(R.layout.dialog_rules)
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.background_bubbles_notification)))

    accept.setOnClickListener(this)

    setRules()
  }

  private fun setRules() {
    rules.forEach {
      // Passing the container with attachToRoot false gives the row the container's layout params
      // without adding it. addView then adds it exactly once.
      val view = LayoutInflater.from(context).inflate(R.layout.view_rule, custom_view_container, false)
      val messageView = view.findViewById<TextView>(R.id.message)

      messageView.text = it.description
      custom_view_container.addView(view)
    }
  }

  override fun onClick(view: View?) {
    dismiss()
  }
}
