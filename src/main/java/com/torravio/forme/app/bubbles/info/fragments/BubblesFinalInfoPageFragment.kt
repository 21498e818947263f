/*
 * Shows the closing page of the bubbles info pager, whose only behaviour is a back button that
 * closes the hosting activity. It shares the presenter type of the generic info pages and hands
 * its injected instance to the base class through bindPresenter.
 */
package com.torravio.forme.app.bubbles.info.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.presentation.bubbles.info.BubblesGenericInfoPagePresenter
import org.koin.android.ext.android.inject

class BubblesFinalInfoPageFragment : BaseFragment<BubblesGenericInfoPagePresenter>() {

  val presenter: BubblesGenericInfoPagePresenter by inject()

  override fun bindPresenter(): BubblesGenericInfoPagePresenter {
    return presenter
  }

  companion object {
    fun newInstance(): BubblesFinalInfoPageFragment {
      return BubblesFinalInfoPageFragment()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.bubbles_final_info_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // activity is null when the fragment is detached, and then the click does nothing.
    requireView().findViewById<Button>(R.id.button_back).setOnClickListener { _ ->
      activity?.finish()
    }
  }
}
