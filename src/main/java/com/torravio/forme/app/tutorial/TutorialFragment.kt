/*
 * Runs the tutorial screen. onCreate copies the two button flags from the arguments into the
 * injected presenter and asks a HomeView host, if there is one, to set up the action bar and hide
 * bubbles. onViewCreated calls loadTutorial, and the presenter answers through populateTutorial,
 * which installs a TutorialPageAdapter and links the page indicator to it. The host activity must
 * implement TutorialListener, and its callbacks are passed down to the pages.
 */
package com.torravio.forme.app.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.CirclePageIndicator
import com.torravio.forme.app.getArgValue
import com.torravio.forme.app.setArgValue
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.tutorial.TutorialFragmentPresenter
import com.torravio.forme.presentation.tutorial.TutorialFragmentView

import kotlin.Pair

import org.koin.android.ext.android.inject

class TutorialFragment : BaseFragment<TutorialFragmentPresenter>(),
        TutorialFragmentView {

    private var parent: HomeView? = null
    private val presenter by inject<TutorialFragmentPresenter>()
    private var tutorialListener: TutorialListener? = null
    /**
     * The view is looked up lazily, so the first access must come after onCreateView has returned
     * a view, or view!! throws.
     */
    private val pager by lazy { view!!.findViewById<ViewPager>(com.galrevik.forme.R.id.pager) }
    private val indicator by lazy { view!!.findViewById<CirclePageIndicator>(com.galrevik.forme.R.id.indicator) }

    companion object {
        private const val ARGS_SHOW_BEGIN_BUTTON = "ARGS_SHOW_BEGIN_BUTTON"
        private const val ARGS_SHOW_REGISTER_BUTTON = "ARGS_SHOW_REGISTER_BUTTON"

        /**
         * The title goes through setTitle and both flags go into the arguments bundle, so onCreate
         * can read them back with getArgValue.
         */
        fun newInstance(title: String?, showRegisterButton: Boolean,
                        showBeginButton: Boolean): TutorialFragment {
            val fragment = TutorialFragment()
            fragment.setTitle(title)
            fragment.setArgValue(ARGS_SHOW_BEGIN_BUTTON, showBeginButton)
            fragment.setArgValue(ARGS_SHOW_REGISTER_BUTTON, showRegisterButton)
            return fragment
        }
    }

    interface TutorialListener {

        fun onBegin()

        fun onRegister()

    }

    override fun bindPresenter(): TutorialFragmentPresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The safe cast leaves parent null when the host is not a HomeView, and the parent?. calls
        // in onCreate are then skipped.
        parent = context as? HomeView
        // This cast is unchecked, so attaching to a host that does not implement TutorialListener
        // throws ClassCastException.
        tutorialListener = context as TutorialListener
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument defaults to false, which hides that button.
        presenter.showBeginButton = getArgValue(ARGS_SHOW_BEGIN_BUTTON, false)
        presenter.showRegisterButton = getArgValue(ARGS_SHOW_REGISTER_BUTTON, false)
        parent?.initializeActionBar(getTitle())
        parent?.hideBubbles()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is started here and not in onCreate because populateTutorial uses the lazy view
        // lookups, which need the view to exist.
        presenter.loadTutorial()
    }

    override fun populateTutorial(list: List<Pair<Int, Int>>,
                                  showRegisterButton: Boolean,  showBeginButton: Boolean) {
        // Nothing is populated if the fragment is no longer attached to an activity.
        activity?.let {
            pager.adapter = TutorialPageAdapter(childFragmentManager, list,
                    showRegisterButton, showBeginButton, tutorialListener)
            // The indicator is linked only after the adapter is set, so it reads the final page
            // count.
            indicator.setPager(pager)
        }
    }

}
