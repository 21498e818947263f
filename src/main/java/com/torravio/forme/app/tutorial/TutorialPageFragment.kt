/*
 * Shows one page of a tutorial: a background image, an optional text and optional begin and
 * register buttons, whose clicks go to a TutorialListener. newInstance stores the image and text
 * resource ids and the button flags in the fragment arguments. onCreate reads those arguments back
 * into fields, and onViewCreated applies them to the views of the inflated layout. The view fields
 * need onCreateView to have returned a view before they are first read.
 */
package com.torravio.forme.app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.R
import com.torravio.forme.presentation.tutorial.TutorialPagePresenter

import org.koin.android.ext.android.inject

class TutorialPageFragment : BaseFragment<TutorialPagePresenter>() {

    /**
     * Each lookup runs on first access and is then cached, so these fields may only be read once
     * onCreateView has produced a view, since view!! throws otherwise.
     */
    private val background: ImageView by lazy { view!!.findViewById<ImageView>(R.id.background) }
    private val logo: ImageView by lazy { view!!.findViewById<ImageView>(R.id.logo) }
    private val textview: TextView by lazy { view!!.findViewById<TextView>(R.id.text) }
    private val begin: TextView by lazy { view!!.findViewById<TextView>(R.id.begin_button) }
    private val register: TextView by lazy { view!!.findViewById<TextView>(R.id.register_button) }
    private val presenter: TutorialPagePresenter by inject()

    /**
     * first is the drawable id loaded into the background and second is the string id for the
     * text; either becomes 0 when its argument is missing.
     */
    private lateinit var tutorialItem: Pair<Int, Int>
    private var showBeginButton: Boolean = false
    private var showRegisterButton: Boolean = false
    /**
     * Set by newInstance and not kept in the arguments, so a fragment the system recreates takes
     * its activity as the listener when that implements it.
     */
    private var tutorialListener: TutorialFragment.TutorialListener? = null

    override fun bindPresenter(): TutorialPagePresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A listener set by newInstance is kept; otherwise the activity is used when it implements
        // the interface, and as? leaves null when it does not, so button clicks then do nothing.
        if (tutorialListener == null) {
            tutorialListener = activity as? TutorialFragment.TutorialListener
        }
        showBeginButton = arguments?.getBoolean(ARGS_SHOW_BEGIN_BUTTON) ?: false
        showRegisterButton = arguments?.getBoolean(ARGS_SHOW_REGISTER_BUTTON) ?: false
        tutorialItem = Pair(
            arguments?.getInt(ARGS_IMAGE_ID, 0) ?: 0,
            arguments?.getInt(ARGS_TEXT_ID, 0) ?: 0
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The logo is hidden on every page, whatever the arguments hold.
        logo.visibility = View.GONE

        // Glide.with(this) ties the load to this fragment's lifecycle, and fitCenter scales the
        // image to fit inside the view.
        Glide.with(this)
                .load(tutorialItem.first)
                .apply(RequestOptions().fitCenter())
                .into(background)

        // A text id of 0 skips getString, so the layout's own text stays.
        if (tutorialItem.second > 0) {
            textview.text = getString(tutorialItem.second)
        }

        // For example, newInstance(item, true, false, l) shows only the register button.
        if (showBeginButton) {
            begin.visibility = View.VISIBLE
            begin.setOnClickListener { tutorialListener?.onBegin() }
        } else {
            begin.visibility = View.GONE
        }

        if (showRegisterButton) {
            register.visibility = View.VISIBLE
            register.setOnClickListener { tutorialListener?.onRegister() }
        } else {
            register.visibility = View.GONE
        }
    }

    /** Construction **/
    companion object {
        private const val ARGS_SHOW_REGISTER_BUTTON = "ARGS_SHOW_REGISTER_BUTTON"
        private const val ARGS_SHOW_BEGIN_BUTTON = "ARGS_SHOW_BEGIN_BUTTON"
        private const val ARGS_IMAGE_ID: String = "ARGS_IMAGE_ID"
        private const val ARGS_TEXT_ID: String = "ARGS_TEXT_ID"

        fun newInstance(
            tutorialItem: Pair<Int, Int>,
            showRegisterButton: Boolean,
            showBeginButton: Boolean,
            tutorialListener: TutorialFragment.TutorialListener?
        ): TutorialPageFragment {
            val fragment = TutorialPageFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(ARGS_SHOW_REGISTER_BUTTON, showRegisterButton)
                putBoolean(ARGS_SHOW_BEGIN_BUTTON, showBeginButton)
                putInt(ARGS_IMAGE_ID, tutorialItem.first)
                putInt(ARGS_TEXT_ID, tutorialItem.second)
            }
            // Only the arguments Bundle is restored when the system recreates the fragment, so
            // this listener reference is lost then.
            fragment.tutorialListener = tutorialListener
            return fragment
        }
    }
}
