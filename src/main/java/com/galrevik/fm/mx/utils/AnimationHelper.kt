/*
 * Runs a chained entrance animation for a player screen, then keeps a disk image and a ring of
 * song text rotating until they are paused or reset. The constructor looks up every view once from
 * the given root and builds all animations up front. start() only launches the two wave masks;
 * each later step is started from the end listener of the step before it. The end of the main wave
 * fans out into the top-content fade, the white-disk fade, the program bar, the red circle, the
 * border pulse and the play/pause button. initCircularTextView has to run after layout and before
 * start() for the song text to appear, and resetAnimations clears the views so start() can run
 * again.
 */
package com.galrevik.fm.mx.utils

import android.app.Activity
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galrevik.fm.mx.fm_mx.R
import com.galrevik.fm.mx.views.CircularTextView
import com.galrevik.fm.mx.views.RotationAnimation
import kotlin.math.max

/**
 * countryCode is compared against four two-letter codes only when the button fade ends, to decide
 * whether the share icon is shown.
 */
class AnimationHelper(activity: Activity?, view: View?, val countryCode: String) {
    /**
     * View references are filled once by initViews. Each one is null if the root view is null or
     * lacks that id, and every use is null-safe, so a missing view just skips its step of the
     * chain.
     */
    private var layoutWaveMask: View? = null
    private var imgDiscoWhiteToFade: View? = null
    private var imgRedCircle: View? = null
    private var rlFeedBg: View? = null
    private var layoutContenidoTopAnimacion: View? = null
    private var layoutWrite: View? = null
    private var imgShare: View? = null
    private var imgDiscoBack: View? = null
    private var rlCircularTextContainer: ViewGroup? = null
    private var onpntTextoCancion: CircularTextView? = null
    private var animationTexto: RotationAnimation? = null
    private var imgPlayPause: ImageView? = null
    private var imgSTRAlbumPicture: View? = null
    private var imgBorderDisk: View? = null
    private var imgBorderRedCircle: View? = null
    private var imgDisco: View? = null
    private var rlContenedorDisco: View? = null
    /**
     * Built once in the constructor and reused on every run. Starting the same instance again
     * restarts it with the same end listener.
     */
    private var animationWaveMask: Animation? = null
    private var animationWaveMaskFeed: Animation? = null
    private var animationFadeDisco1: Animation? = null
    private var animationFadeContenedorTop: Animation? = null
    private var animationFadeButtons: Animation? = null
    private var animationDisco: RotationAnimation? = null
    private var animationFadeText: Animation? = null
    private var animationFadeDisco2: Animation? = null
    private var animationFadeDisco3: Animation? = null
    private var animationHideDisk: Animation? = null
    private var animationAlbumPicture: Animation? = null
    private var animationBorderDisk: Animation? = null
    private var animationBorderRedCircle: Animation? = null
    /**
     * Gets the same activity and root view. Its program bar is shown when the main wave ends, and
     * its reset is chained from resetAnimations.
     */
    private val animationProgramHelper: AnimationProgramHelper

    init {
        animationProgramHelper = AnimationProgramHelper(activity, view)
        initViews(view)
        initRotationAnimation()
        initAnimationFadeDisco(activity)
        initWave(activity)
        initAnimationFadeButtons(activity)
        initAnimationDisk(activity)
        initAnimationBorderDisk(activity)
    }

    private fun initAnimationDisk(activity: Activity?) {
        // The white disk fades out over 700 ms and is then left invisible. In parallel, the album
        // picture fades in over 1.5 s and only then starts its endless clockwise spin.
        animationHideDisk = initAnimation(activity, R.anim.fade_out, DURATION_700) { imgDiscoWhiteToFade?.visibility = View.INVISIBLE }

        animationAlbumPicture = initAnimation(activity, R.anim.fade_in, DURATION_1500) { if (animationDisco != null) imgSTRAlbumPicture?.startAnimation(animationDisco) }
    }

    private fun initAnimationBorderDisk(activity: Activity?) {
        // The two border animations form a ping-pong loop. Each shows its own view when it starts;
        // when it ends, it hides that view and starts the other one. After one animateBorderDisk
        // call they alternate every 700 ms with no stop condition, until resetAnimations clears
        // both views.
        animationBorderDisk =
            initAnimation(
                activity,
                R.anim.scale_fade_in_animation,
                DURATION_700,
                { animateBorderRedCircle(); imgBorderDisk?.visibility = INVISIBLE },
                { imgBorderDisk?.visibility = VISIBLE }
            )
        animationBorderRedCircle =
            initAnimation(
                activity,
                R.anim.scale_fade_in_animation,
                DURATION_700,
                { animateBorderDisk(); imgBorderRedCircle?.visibility = INVISIBLE },
                { imgBorderRedCircle?.visibility = VISIBLE }
            )
    }

    private fun initAnimationFadeButtons(activity: Activity?) {
        animationFadeContenedorTop =
            initAnimation(activity, R.anim.fade_out, DURATION_500) {
                // The top content stays hidden after its fade-out, and only then do the buttons
                // fade.
                layoutContenidoTopAnimacion?.visibility = View.INVISIBLE
                fadeButtons()
            }
        animationFadeButtons =
            initAnimation(activity, R.anim.fade_video, DURATION_300) {
                // layoutWrite is enabled only when the share fade finishes, not when the chain
                // starts.
                layoutWrite?.isEnabled = true
                // The share icon is removed (GONE) for CO, EC, AR and CL and shown for any other
                // code. For example, "PE" gives VISIBLE.
                imgShare?.visibility =
                    if (countryCode != COLOMBIA_CODE && countryCode != ECUADOR_CODE && countryCode != ARGENTINA_CODE && countryCode != CHILE_CODE) VISIBLE else GONE
            }
    }

    private fun initWave(activity: Activity?) {
        animationWaveMask =
            initAnimation(
                activity,
                R.anim.parrilla_hide_from_right,
                DURATION_700,
                {
                    // Hub of the chain. Everything after the wave is started here, at the same
                    // moment, once the 700 ms mask slide finishes.
                    layoutWaveMask?.visibility = View.INVISIBLE
                    fadeBackground()
                    fadeDisco()
                    animationProgramHelper.showProgramBar()
                    fadeDiscoRojo()
                    animateBorderDisk()
                    fadePlayPauseButton()
                }
            )
        animationWaveMaskFeed =
            initAnimation(
                activity,
                R.anim.parrilla_hide_from_right,
                DURATION_700
            ) { rlFeedBg?.visibility = View.INVISIBLE }
    }

    private fun initAnimationFadeDisco(activity: Activity?) {
        animationFadeDisco1 =
            initAnimation(
                activity,
                R.anim.scale_with_fade_animation,
                DURATION_700,
                {
                    // Runs after the white disk's scale-in. The album fade, the white disk
                    // fade-out and the text fade all start together, and the back disk image
                    // appears at once.
                    fadeAlbumPicture()
                    hideWhiteDisk()
                    setRotateTextAnimation()
                    imgDiscoBack?.visibility = VISIBLE
                }
            )
        animationFadeDisco2 = initAnimation(activity, R.anim.scale_with_fade_animation, DURATION_700) { imgRedCircle?.visibility = VISIBLE }
        // START_OFFSET delays the play/pause fade by 350 ms after the other disk animations start.
        animationFadeDisco3 =
            initAnimation(
                activity,
                R.anim.scale_with_fade_animation,
                DURATION_700,
                START_OFFSET
            ) { imgPlayPause?.visibility = VISIBLE }
        animationFadeText =
            initAnimation(
                activity,
                R.anim.scale_with_fade_animation,
                DURATION_1000,
                { onpntTextoCancion?.invalidate(); onpntTextoCancion?.visibility = View.VISIBLE; if (animationTexto != null) onpntTextoCancion?.startAnimation(animationTexto) }
            )
    }

    private fun initRotationAnimation() {
        // The text turns 0 to -360 degrees and the disk turns 0 to +360 degrees, each around its
        // own centre (0.5, 0.5 relative to self). With linear timing, each makes one full turn
        // every 10 s, forever.
        animationTexto = RotationAnimation(0f, -DEGREES, Animation.RELATIVE_TO_SELF, PIVOTX, Animation.RELATIVE_TO_SELF, PIVOTY)
        animationTexto!!.repeatCount = Animation.INFINITE
        animationTexto!!.duration = DURATION_10000
        animationTexto!!.interpolator = LinearInterpolator()

        animationDisco = RotationAnimation(0f, DEGREES, Animation.RELATIVE_TO_SELF, PIVOTX, Animation.RELATIVE_TO_SELF, PIVOTY)
        animationDisco!!.repeatCount = Animation.INFINITE // Repetir indefinidamente
        animationDisco!!.duration = DURATION_10000
        animationDisco!!.interpolator = LinearInterpolator()
    }

    private fun initViews(view: View?) {
        layoutWaveMask = view?.findViewById(R.id.layoutWaveMask)
        imgDiscoWhiteToFade = view?.findViewById(R.id.imgDiscoWhiteToFade)
        imgRedCircle = view?.findViewById(R.id.imgRedCircle)
        rlFeedBg = view?.findViewById(R.id.rlFeedBg)
        layoutContenidoTopAnimacion = view?.findViewById(R.id.layoutContenidoTopAnimacion)
        layoutWrite = view?.findViewById(R.id.layoutWrite)
        imgShare = view?.findViewById(R.id.imgShare)
        imgDiscoBack = view?.findViewById(R.id.imgDiscoBack)
        rlCircularTextContainer = view?.findViewById(R.id.rlCircularTextContainer)
        imgPlayPause = view?.findViewById(R.id.imgPlayPause)
        imgSTRAlbumPicture = view?.findViewById(R.id.imgSTRAlbumPicture)
        imgBorderDisk = view?.findViewById(R.id.imgBorderDisk)
        imgBorderRedCircle = view?.findViewById(R.id.imgBorderRedCircle)
        imgDisco = view?.findViewById(R.id.imgDisco)
        rlContenedorDisco = view?.findViewById(R.id.rlContenedorDisco)
    }

    /**
     * A duration or offset of 0 leaves the value from the XML resource unchanged; only positive
     * values override it. For example, duration 0 keeps the resource's own length. onEnd runs
     * every time the animation ends.
     */
    private fun initAnimation(activity: Activity?, animationRes: Int, duration: Long = 0, startOffset: Long = 0, onEnd: () -> Unit = {}): Animation {
        val animation = AnimationUtils.loadAnimation(activity, animationRes)
        if (duration > 0) animation.duration = duration
        if (startOffset > 0) animation.startOffset = startOffset
        animation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // No se necesita implementar
                }

                override fun onAnimationEnd(animation: Animation) {
                    onEnd()
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // No se necesita implementar
                }
            }
        )
        return animation
    }

    /**
     * Forwards with offset 0, so the resource's start offset is kept.
     */
    private fun initAnimation(activity: Activity?, animationRes: Int, duration: Long, onEnd: () -> Unit = {}): Animation {
        return initAnimation(activity, animationRes, duration, 0L, onEnd)
    }

    /**
     * Same as the first overload, without an offset, but it also runs onStart when the animation
     * begins. The border pair uses this to show each border only while it animates.
     */
    private fun initAnimation(activity: Activity?, animationRes: Int, duration: Long = 0, onEnd: () -> Unit = {}, onStart: () -> Unit = {}): Animation {
        val animation = AnimationUtils.loadAnimation(activity, animationRes)
        if (duration > 0) animation.duration = duration
        animation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    onStart()
                }

                override fun onAnimationEnd(animation: Animation) {
                    onEnd()
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // No se necesita implementar
                }
            }
        )
        return animation
    }

    fun initCircularTextView(activity: Activity?) {
        // Reads measured sizes, which are 0 before layout; in that case every size passed below is
        // 0 or just the margin.
        val discoWidth = imgDisco?.measuredWidth ?: 0
        val discoHeight = imgDisco?.measuredHeight ?: 0
        val containerWidth = rlContenedorDisco?.measuredWidth ?: 0
        val containerHeight = rlContenedorDisco?.measuredHeight ?: 0

        if (activity != null) {
            // Example: a 400x400 container with a 300x280 disk passes 200, 200 and 300/2 + 10 =
            // 160. With a null activity nothing is created, and later text updates and text
            // animations do nothing.
            onpntTextoCancion = CircularTextView(activity, containerWidth / 2, containerHeight / 2, max(discoWidth, discoHeight) / 2 + CIRCULAR_TEXT_BOTTOM_MARGIN)
            val params = RelativeLayout.LayoutParams(containerWidth, containerHeight)
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            onpntTextoCancion?.layoutParams = params
            rlCircularTextContainer?.addView(onpntTextoCancion)
            // Stays hidden until animationFadeText ends. Calling this method again adds a second
            // view and only the newest one is kept in the field.
            onpntTextoCancion?.visibility = View.INVISIBLE
        }
    }

    fun start() {
        // Both masks slide out at the same time. The feed mask only hides rlFeedBg, while the main
        // mask drives the rest of the chain.
        if (animationWaveMaskFeed != null) rlFeedBg?.startAnimation(animationWaveMaskFeed)
        if (animationWaveMask != null) layoutWaveMask?.startAnimation(animationWaveMask)
    }

    private fun fadeBackground() {
        if (animationFadeContenedorTop != null) layoutContenidoTopAnimacion?.startAnimation(animationFadeContenedorTop)
    }

    private fun fadeButtons() {
        if (animationFadeButtons != null) imgShare?.startAnimation(animationFadeButtons)
    }

    /**
     * Public entry point that the wave end also calls. Its end starts the album, white-disk and
     * text steps.
     */
    fun fadeDisco() {
        if (animationFadeDisco1 != null) imgDiscoWhiteToFade?.startAnimation(animationFadeDisco1)
    }

    private fun hideWhiteDisk() {
        if (animationHideDisk != null) imgDiscoWhiteToFade?.startAnimation(animationHideDisk)
    }

    private fun fadeAlbumPicture() {
        if (animationAlbumPicture != null) imgSTRAlbumPicture?.startAnimation(animationAlbumPicture)
    }

    private fun setRotateTextAnimation() {
        rlCircularTextContainer?.visibility = VISIBLE
        if (animationFadeText != null) onpntTextoCancion?.startAnimation(animationFadeText)
    }

    fun fadeDiscoRojo() {
        if (animationFadeDisco2 != null) imgRedCircle?.startAnimation(animationFadeDisco2)
    }

    private fun animateBorderDisk() {
        if (animationBorderDisk != null) imgBorderDisk?.startAnimation(animationBorderDisk)
    }

    private fun animateBorderRedCircle() {
        if (animationBorderRedCircle != null) imgBorderRedCircle?.startAnimation(animationBorderRedCircle)
    }

    fun fadePlayPauseButton() {
        // Made visible before the delayed fade starts, so the button is already shown during the
        // 350 ms offset.
        imgPlayPause?.visibility = VISIBLE
        if (animationFadeDisco3 != null) imgPlayPause?.startAnimation(animationFadeDisco3)
    }

    fun resumeViews() {
        // The icon shows pause while the rotations run.
        imgPlayPause?.setImageResource(R.drawable.pause_disco)
        animationTexto?.resume()
        animationDisco?.resume()
    }

    fun pauseViews() {
        // Shows the play icon and pauses both endless rotations. resumeViews reverses both.
        imgPlayPause?.setImageResource(R.drawable.play_disco)
        animationTexto?.pause()
        animationDisco?.pause()
    }

    /**
     * Clears running animations and hides the disk-area views that the chain makes visible, so the
     * next start() begins from the hidden state. Clearing both border views is what stops their
     * ping-pong loop.
     */
    fun resetAnimations() {
        rlFeedBg?.clearAnimation()
        layoutWaveMask?.clearAnimation()
        layoutContenidoTopAnimacion?.clearAnimation()
        imgShare?.clearAnimation()
        imgDiscoWhiteToFade?.visibility = View.INVISIBLE
        imgDiscoWhiteToFade?.clearAnimation()
        onpntTextoCancion?.clearAnimation()
        imgRedCircle?.visibility = View.INVISIBLE
        imgRedCircle?.clearAnimation()
        imgBorderDisk?.clearAnimation()
        imgBorderRedCircle?.clearAnimation()
        imgPlayPause?.visibility = View.INVISIBLE
        imgPlayPause?.clearAnimation()
        imgSTRAlbumPicture?.visibility = INVISIBLE
        imgSTRAlbumPicture?.clearAnimation()
        imgDiscoBack?.visibility = INVISIBLE
        rlCircularTextContainer?.visibility = View.INVISIBLE
        animationProgramHelper.resetAnimations()
    }

    fun updateRotateText(activity: Activity?, strArtistName: String, strTrackTitle: String) {
        // Uses "artist title" only when both parts are non-empty. For example, ("Artist", "")
        // falls back to the estas_escuchando string, and to "" if the activity is null.
        val text: String =
            if (strArtistName.isNotEmpty() && strTrackTitle.isNotEmpty()) {
                String.format("%s %s", strArtistName, strTrackTitle)
            } else if (activity != null) {
                activity.getString(R.string.estas_escuchando) ?: ""
            } else {
                ""
            }
        onpntTextoCancion?.updateText(text)
    }

    fun getCurrentSongTitle(): String? {
        // Returns null until initCircularTextView has created the text view.
        return if (onpntTextoCancion != null) onpntTextoCancion!!.strText else null
    }

    companion object {
        /**
         * DEGREES is one full turn. The pivots centre each rotation on its own view.
         */
        private const val DEGREES = 360f
        private const val PIVOTX = 0.5f
        private const val PIVOTY = 0.5f
        /**
         * Added to half of the disk's larger side when the circular text view is built.
         */
        private const val CIRCULAR_TEXT_BOTTOM_MARGIN = 10
        private const val START_OFFSET = 350L
        private const val DURATION_10000 = 10000L
        private const val DURATION_1500 = 1500L
        private const val DURATION_1000 = 1000L
        private const val DURATION_700 = 700L
        private const val DURATION_500 = 500L
        private const val DURATION_300 = 300L
        private const val COLOMBIA_CODE = "CO"
        private const val ARGENTINA_CODE = "AR"
        private const val CHILE_CODE = "CL"
        private const val ECUADOR_CODE = "EC"
    }
}
