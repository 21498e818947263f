/*
 * A non-cancelable password-recovery dialog with an email field plus send and cancel buttons. Send
 * hands the typed email to onClickDialogListener, which the host sets after newInstance. Cancel
 * only dismisses.
 */
package com.torravio.forme.app.login.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseDialog

class RecoveryDialogFragment : BaseDialog() {

  private lateinit var sendButton: TextView
  private lateinit var cancelButton: TextView
  private lateinit var emailEditText: EditText

  var onClickDialogListener: OnClickDialogListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Theme 0 keeps the default dialog theme; only the title bar is removed.
    setStyle(DialogFragment.STYLE_NO_TITLE, 0)

    // Back presses and outside touches do not close the dialog, so the cancel button or the host
    // must dismiss it.
    isCancelable = false
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // The window behind the inflated layout is made transparent, so only the layout's own drawing
    // shows.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return inflater.inflate(R.layout.dialog_recovery_password, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    with(view) {
      sendButton = findViewById(R.id.sendDialog) as TextView
      cancelButton = findViewById(R.id.cancelDialog) as TextView
      emailEditText = findViewById(R.id.emailToSend) as EditText
    }

    with(sendButton) {
      setOnClickListener {
        // Send does not dismiss the dialog; if no listener is set, the tap does nothing.
        onClickDialogListener?.onClickSend(emailEditText.text.toString())
      }
    }

    with(cancelButton) {
      setOnClickListener { dismiss() }
    }
  }

  interface OnClickDialogListener {
    fun onClickSend(email: String)
  }

  companion object {
    fun newInstance(): RecoveryDialogFragment = RecoveryDialogFragment()
  }
}
