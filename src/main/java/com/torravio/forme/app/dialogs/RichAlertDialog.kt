/*
 * Full-screen alert built from constructor arguments. onCreate inflates the layout, fills the
 * window with the notification background colour, wires the accept button and an optional cancel
 * button, picks an icon by message type and sets the message as plain text or HTML. All
 * configuration is fixed at construction except cancelability.
 */
package com.torravio.forme.app.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torravio.forme.R
import com.torravio.forme.app.html

class RichAlertDialog (context: Context,

private val message: String,
private val type: TypeMessage,
private val twobuttons: Boolean,
private val listener: OnButtonClickListener?,
private val isHtml: Boolean = false) : androidx.appcompat.app.AlertDialog(context)
{

    private var acceptButton: Button? = null
    private var cancelButton: Button? = null
    private var messageTextView: TextView? = null
    private var imgMainDialogBubbles: ImageView? = null

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    var isDialogCancelable: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_alert)

        setCancelable(isDialogCancelable)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.background_bubbles_notification)))

        acceptButton = findViewById(com.galrevik.forme.R.id.accept)
        // Each button calls its listener method, if any, and then dismisses.
        acceptButton?.setOnClickListener {

                listener?.onAcceptClickListener()
                dismiss()
        }

        cancelButton = findViewById(R.id.cancel)
        cancelButton?.setOnClickListener {

                listener?.onCancelClickListener()
                dismiss()
        }

        messageTextView = findViewById(R.id.message)
        // With a single button, the cancel button is removed from the layout, leaving only accept.
        if (!twobuttons)  {
            cancelButton?.visibility = View.GONE
        }

        imgMainDialogBubbles = findViewById(R.id.img_main_dialog_bubbles)

        // Only ERROR gets the error icon; NOTIFICATION, GLUPS_PINCODE and INFORMATION all show the
        // success icon.
        if (type == TypeMessage.ERROR) {
            imgMainDialogBubbles?.setImageResource(R.drawable.dialog_view_error_info)
        } else {
            imgMainDialogBubbles?.setImageResource(R.drawable.dialog_view_success)
        }

        // When isHtml is true, the message goes through the html extension instead of being set as
        // plain text.
        if (isHtml) messageTextView?.html(message) else messageTextView?.text = message

    }


    interface OnButtonClickListener {

        fun onAcceptClickListener()
        fun onCancelClickListener()
    }

    enum class TypeMessage {
        ERROR, NOTIFICATION, GLUPS_PINCODE, INFORMATION
    }
}
