/*
 * Shows one generic bubbles info page with an image, a header and a main text. newInstance stores
 * the three resource ids in the fragment arguments, and onViewCreated reads them back and applies
 * them to the inflated views, so the ids travel with the fragment rather than through fields.
 */
package com.torravio.forme.app.bubbles.info.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.presentation.bubbles.info.BubblesGenericInfoPagePresenter
import org.koin.android.ext.android.inject

class BubblesGenericInfoPageFragment : BaseFragment<BubblesGenericInfoPagePresenter>() {

  val presenter: BubblesGenericInfoPagePresenter by inject()

  override fun bindPresenter(): BubblesGenericInfoPagePresenter {
    return presenter
  }

  companion object {
    private const val ARG_IMAGE = "ARG_IMAGE"
    private const val ARG_HEADER = "ARG_HEADER"
    private const val ARG_MAIN = "ARG_MAIN"

    /**
     * Arguments are used because the framework keeps them when it recreates the fragment. For
     * example, the activity's first page passes icon_bubbles_big with the page1 header and main
     * strings.
     */
    fun newInstance(@DrawableRes image: Int, @StringRes header: Int, @StringRes main: Int): BubblesGenericInfoPageFragment {
      val fragment = BubblesGenericInfoPageFragment()
      fragment.arguments = Bundle()
      fragment.arguments?.putInt(ARG_IMAGE, image)
      fragment.arguments?.putInt(ARG_HEADER, header)
      fragment.arguments?.putInt(ARG_MAIN, main)
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.bubbles_info_generic_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val imageView = requireView().findViewById<ImageView>(R.id.image)
    // A missing arguments bundle or key falls back to resource id 0.
    imageView.setImageResource(arguments?.getInt(ARG_IMAGE, 0) ?: 0)
    val headerView = requireView().findViewById<TextView>(R.id.text_header)
    headerView.setText(arguments?.getInt(ARG_HEADER, 0) ?: 0)
    val mainView = requireView().findViewById<TextView>(R.id.text_main)
    mainView.setText(arguments?.getInt(ARG_MAIN, 0) ?: 0)
  }
}
