/*
 * Shows the user's referral code, an optional QR image and a footer text, and lets the user share
 * the code. The injected ReferencedPresenter does the loading and calls back through populateCode,
 * populateFootbar, goToShare and the loading methods. The host activity is held from onAttach to
 * onDetach when it implements HomeView, and it receives the title, bubble refresh and loading
 * indicator calls. The referral code survives recreation through the saved instance state.
 */
package com.torravio.forme.app.referenced

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.referenced.ReferencedPresenter
import com.torravio.forme.presentation.referenced.ReferencedView
import kotlinx.android.synthetic.main.fragment_referenced.*
import org.koin.android.ext.android.inject

class ReferencedFragment : BaseFragment<ReferencedPresenter>(), ReferencedView {

  private val presenter: ReferencedPresenter by inject()
  override fun bindPresenter() = presenter

  private var parent: HomeView?= null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The safe cast leaves parent null when the host is not a HomeView, so every later parent call
    // does nothing.
    parent = context as? HomeView
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) {
      // This puts the saved code back into the presenter before onViewCreated starts
      // loadReferencedData.
      presenter.referralCode = savedInstanceState.getString(KEY_REFERRAL_CODE)
    }
    parent?.initializeActionBar(getTitle())
    parent?.refreshBubbles()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putString(KEY_REFERRAL_CODE, presenter.referralCode)
    super.onSaveInstanceState(outState)
  }

  override fun populateCode(referralCode: String, qr: String) {
    promotion_code.text = referralCode
    // An empty QR string hides the image entirely instead of leaving an empty slot.
    if (qr.isEmpty()) {
      qr_image.visibility = View.GONE
    } else {
      qr_image.visibility = View.VISIBLE
      Glide.with(this).load(qr).into(qr_image)
    }
  }

  override fun onResume() {
    super.onResume()
    sendScreen("REFERRALS_SCREEN")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_referenced, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    presenter.loadReferencedData()
    referenced_button.setOnClickListener {
      presenter.onShare()
    }
    presenter.loadFootbar()
  }

  override fun goToShare(shareText: String) {
    // With no attached activity, the share request is dropped.
    activity?.let { navigation.goToShare(it, shareText, getString(R.string.send_to)) }
  }

  override fun onDetach() {
    super.onDetach()
    parent = null
  }

  override fun showLoading() {
    parent?.showLoading()
  }

  override fun hideLoading() {
    parent?.hideLoading()
  }

  companion object {
    private const val KEY_REFERRAL_CODE = "KEY_REFERRAL_CODE"

    fun newInstance(title: String?): ReferencedFragment {
      val fragment = ReferencedFragment()
      // The stored title is read back in onCreate to set the host's action bar.
      fragment.setTitle(title)
      return fragment
    }
  }

  override fun populateFootbar(foot: String?) {
    footbar.text = foot
  }

}
