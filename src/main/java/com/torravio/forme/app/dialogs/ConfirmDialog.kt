/*
 * Two-button confirmation dialog configured through chained setters before it is shown. setInfo
 * stores the message and listener, and setAcceptText and setCancelText override the button labels.
 * onViewCreated applies the stored strings to the layout and wires each button to its listener
 * method followed by dismiss.
 */
package com.torravio.forme.app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravio.forme.app.base.BaseDialog

class ConfirmDialog : BaseDialog() {

    private lateinit var messageDialog: TextView
    private lateinit var acceptDialog: TextView
    private lateinit var cancelDialog: TextView

    /**
     * Optional; with no listener both buttons only dismiss.
     */
    private var onClickDialogListener: OnClickDialogListener? = null
    private var message: String? = null
    private var acceptText: String? = null
    private var cancelText: String? = null

    companion object {

        fun newInstance() = ConfirmDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(com.torravio.forme.R.layout.dialog_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        messageDialog = view.findViewById(com.torravio.forme.R.id.messageDialog)
        acceptDialog = view.findViewById(com.torravio.forme.R.id.acceptDialog)
        cancelDialog = view.findViewById(com.torravio.forme.R.id.cancelDialog)

        // Each null value leaves the layout's default text, so a label changes only when its
        // setter was called.
        message?.let {

            messageDialog.text = it
        }

        acceptText?.let {

            acceptDialog.text = it
        }

        cancelText?.let {

            cancelDialog.text = it
        }

        view.findViewById<TextView>(com.torravio.forme.R.id.cancelDialog).setOnClickListener {

            // The callback runs first, then the dialog closes regardless of what the callback did.
            onClickDialogListener?.onClickCancel()
            dismiss()
        }

        view.findViewById<TextView>(com.torravio.forme.R.id.acceptDialog).setOnClickListener {

            onClickDialogListener?.onClickAccept()
            dismiss()
        }
    }

    /**
     * Replaces any listener set earlier; message and labels are read only in onViewCreated, so all
     * setters must run before showing.
     */
    fun setInfo(message: String?, onClickDialogListener: ConfirmDialog.OnClickDialogListener?): ConfirmDialog {

        this.message = message
        this.onClickDialogListener = onClickDialogListener
        return this
    }

    fun setAcceptText(acceptText: String): ConfirmDialog {

        this.acceptText = acceptText
        return this
    }

    fun setCancelText(cancelText: String): ConfirmDialog {

        this.cancelText = cancelText
        return this
    }

    /**
     * Exactly one of the two methods is called per button tap.
     */
    interface OnClickDialogListener {

        fun onClickAccept()

        fun onClickCancel()
    }
}
