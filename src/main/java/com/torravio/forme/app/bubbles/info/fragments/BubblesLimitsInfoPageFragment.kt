/*
 * Page fragment that shows, for five fixed actions, how many bubbles each earns, the daily maximum
 * and the progress toward it, and has a button that opens the legal terms. When its view is
 * created it asks the injected presenter to load the limits. The presenter answers through the
 * view interface with populate, showLoading/hideLoading or goToLegalTerms. populate runs one
 * helper per action, and each helper packs that action's slug and views into a LimitParams for
 * setLimit, which looks the action up by slug and shows or hides its rows. Loading indicators are
 * forwarded to the hosting activity when it implements BubblesInfoView.
 */
package com.torravio.forme.app.bubbles.info.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.domain.model.bubbles.LimitsInfoBubbles
import com.torravio.forme.presentation.bubbles.info.BubblesInfoView
import com.torravio.forme.presentation.bubbles.info.infopages.BubblesLimitsInfoPagePresenter
import com.torravio.forme.presentation.bubbles.info.infopages.BubblesLimitsInfoPageView
import com.torravio.forme.presentation.model.LegalTermsParams
import org.koin.android.ext.android.inject

class BubblesLimitsInfoPageFragment : BaseFragment<BubblesLimitsInfoPagePresenter>(),
    BubblesLimitsInfoPageView {

    /**
     * These slugs are compared with each action's slug in the loaded limits, so an action that is
     * absent from the data gets its rows hidden.
     */
    companion object {
        private const val ACTION_SHOW_VIDEO_GLUP = "action-show-video-glup"
        private const val ACTION_LISTEN_RADIO = "action-listen-radio"
        private const val ACTION_SHARE_VIDEO_GLUP = "action-share-video-glup"
        private const val ACTION_SHOW_VIDEO_STREAMING = "action-show-video-streaming"
        private const val ACTION_REGISTER_NEW_USER = "action-register-newuser"

        fun newInstance() = BubblesLimitsInfoPageFragment()
    }

    /**
     * Set from the host context in onAttach and cleared in onDetach. It stays null when the host
     * does not implement BubblesInfoView, and then showLoading and hideLoading do nothing.
     */
    var parent: BubblesInfoView? = null
    val presenter: BubblesLimitsInfoPagePresenter by inject()

    /**
     * Hands the injected presenter to BaseFragment.
     */
    override fun bindPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves parent null instead of throwing when the host is not a
        // BubblesInfoView.
        parent = context as? BubblesInfoView
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bubbles_limits_info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Limits are requested only after the view exists, because populate's helpers look up
        // every row through view!! and would throw without a view.
        presenter.loadLimits()

        this.view!!.findViewById<Button>(R.id.btnCondicionesLegales).setOnClickListener {
            presenter.onClickLegalTerms()
        }
    }

    /**
     * Navigates only while the fragment is attached to an activity; when activity is null the
     * request is dropped.
     */
    override fun goToLegalTerms(url: String) {
        activity?.also {
            navigation.goToLegalTerms(it, LegalTermsParams(url))
        }
    }

    override fun showLoading() {
        parent?.showLoading()
    }

    override fun hideLoading() {
        parent?.hideLoading()
    }

    /**
     * Each helper reads the same limits but writes only its own views, so the order of these calls
     * does not change the result.
     */
    override fun populate(limits: LimitsInfoBubbles) {
        limitShowVideoGlup(limits)
        limitListenRadio(limits)
        limitShareVideoGlup(limits)
        limitShowVideoStreaming(limits)
        limitRegisterNewUser(limits)
    }

    /**
     * The new-user action has no current/max summary row, so textLimits and wrapperResume stay
     * null and setLimit skips them through its safe calls.
     */
    private fun limitRegisterNewUser(limits: LimitsInfoBubbles) {
        val limitParams = LimitParams()
        limitParams.limits = limits
        limitParams.slug = ACTION_REGISTER_NEW_USER
        limitParams.textLimits = null
        limitParams.bubbles =
            view!!.findViewById<TextView>(R.id.textNuevoUsuarioBubbles)
        limitParams.maxDia = view!!.findViewById<TextView>(R.id.textNuevoUsuarioMaxDia)
        limitParams.limit = view!!.findViewById<TextView>(R.id.textNuevoUsuarioLimite)
        limitParams.wrapperResume = null
        limitParams.wrapperLimits =
            view!!.findViewById<LinearLayout>(R.id.wrapperNuevoUsuario)
        setLimit(limitParams)
    }

    private fun limitShowVideoStreaming(limits: LimitsInfoBubbles) {
        val limitParams = LimitParams()
        limitParams.limits = limits
        limitParams.slug = ACTION_SHOW_VIDEO_STREAMING
        limitParams.textLimits =
            view!!.findViewById<TextView>(R.id.textStreamingVistosLimits)
        limitParams.bubbles =
            view!!.findViewById<TextView>(R.id.textVerStreamingBubbles)
        limitParams.maxDia = view!!.findViewById<TextView>(R.id.textVerStreamingMaxDia)
        limitParams.limit = view!!.findViewById<TextView>(R.id.textVerStreamingLimite)
        limitParams.wrapperResume =
            view!!.findViewById<LinearLayout>(R.id.wrapperStreamingVistos)
        limitParams.wrapperLimits =
            view!!.findViewById<LinearLayout>(R.id.wrapperVerStreaming)
        setLimit(limitParams)
    }

    private fun limitShareVideoGlup(limits: LimitsInfoBubbles) {
        val limitParams = LimitParams()
        limitParams.limits = limits
        limitParams.slug = ACTION_SHARE_VIDEO_GLUP
        limitParams.textLimits =
            view!!.findViewById<TextView>(R.id.textGlupsCompartidosLimits)
        limitParams.bubbles = view!!.findViewById<TextView>(R.id.textCompartirGlupBubbles)
        limitParams.maxDia = view!!.findViewById<TextView>(R.id.textCompartirGlupMaxDia)
        limitParams.limit = view!!.findViewById<TextView>(R.id.textCompartirGlupLimite)
        limitParams.wrapperResume =
            view!!.findViewById<LinearLayout>(R.id.wrapperGlupsCompartidos)
        limitParams.wrapperLimits =
            view!!.findViewById<LinearLayout>(R.id.wrapperCompartirGlup)
        setLimit(limitParams)
    }

    private fun limitListenRadio(limits: LimitsInfoBubbles) {
        val limitParams = LimitParams()
        limitParams.limits = limits
        limitParams.slug = ACTION_LISTEN_RADIO
        limitParams.textLimits =
            view!!.findViewById<TextView>(R.id.textEscucharRadioLimits)
        limitParams.bubbles = view!!.findViewById<TextView>(R.id.textEscucharRadioBubbles)
        limitParams.maxDia = view!!.findViewById<TextView>(R.id.textEscucharRadioMaxDia)
        limitParams.limit =
            view!!.findViewById<TextView>(R.id.textEscucharRadioLimite)
        limitParams.wrapperResume =
            view!!.findViewById<LinearLayout>(R.id.wrapperEscucharRadio)
        limitParams.wrapperLimits =
            view!!.findViewById<LinearLayout>(R.id.wrapperEscucharRadioLimits)
        setLimit(limitParams)
    }

    private fun limitShowVideoGlup(limits: LimitsInfoBubbles) {
        val limitParams = LimitParams()
        limitParams.limits = limits
        limitParams.slug = ACTION_SHOW_VIDEO_GLUP
        limitParams.textLimits = view!!.findViewById<TextView>(R.id.textGlupsVistosLimits)
        limitParams.bubbles = view!!.findViewById<TextView>(R.id.textVerGlupBubbles)
        limitParams.maxDia = view!!.findViewById<TextView>(R.id.textVerGlupMaxDia)
        limitParams.limit = view!!.findViewById<TextView>(R.id.textVerGlupLimite)
        limitParams.wrapperResume =
            view!!.findViewById<LinearLayout>(R.id.wrapperGlupsVistos)
        limitParams.wrapperLimits = view!!.findViewById<LinearLayout>(R.id.wrapperVerGlup)
        setLimit(limitParams)
    }

    // Hides both wrappers when no action matches the slug; otherwise fills in the day limits.
    private fun setLimit(limitParams: LimitParams) {
        // This is null, and both wrappers are hidden, when limits is null, when actions is null,
        // or when no action has the slug. If several actions share a slug, the first one wins.
        val limitAction = limitParams.limits?.actions
            ?.firstOrNull {
                it.slug == limitParams.slug
            } ?: run {
            limitParams.wrapperResume?.isVisible = false
            limitParams.wrapperLimits?.isVisible = false
            return
        }

        // Visibility is set back to true so that a row hidden by an earlier populate call
        // reappears when the action is present in newer data.
        limitParams.wrapperResume?.isVisible = true
        limitParams.wrapperLimits?.isVisible = true

        // For example, a day current of 1 and a day max of 3 give "1/3".
        val currentLimit =
            "${limitAction.limitsByTimes.day.current}/${limitAction.limitsByTimes.day.max}"

        limitParams.textLimits?.text = currentLimit
        limitParams.bubbles?.text = limitAction.bubbles.toString()
        // The daily bubble maximum is bubbles per action times the daily count; for example, 5
        // bubbles with a max of 3 shows 15.
        limitParams.maxDia?.text = (limitAction.bubbles * limitAction.limitsByTimes.day.max).toString()
        limitParams.limit?.text = limitAction.limitsByTimes.day.max.toString()
    }
}
