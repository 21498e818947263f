/*
 * Provides a floating menu: one button that, when tapped, slides two option rows upward above
 * itself over a dimming full-screen backdrop, and slides them back on a second tap, a backdrop tap
 * or an option tap. Each constructor inflates the layout, wires the click handlers and registers a
 * global-layout listener. That listener adds the backdrop to the parent once and rebuilds every
 * animation from the measured view sizes, so open and close must not run before the first layout
 * pass. open and close share the isMenuOpen flag and start four animations each. The translate
 * animations' end callbacks then move the rows for real by changing their y.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torravio.forme.R

class FabMenu : FrameLayout {

    /**
     * Distance in pixels the qr row moves up on open and back down on close; set on each layout
     * pass from the menu button height.
     */
    private var incPosQr: Float = 0.toFloat()
    /**
     * Distance in pixels the image row moves; it clears both the menu button and the qr row, so
     * this row ends up above the qr row.
     */
    private var incPosImage: Float = 0.toFloat()
    /**
     * Full-screen dimming view, created on the first layout pass and added to the parent rather
     * than to this FrameLayout, so it can cover sibling views. It stays null until then, so every
     * use goes through a safe call.
     */
    var background: ImageView? = null
    /**
     * Set at the start of open and close, not when their animations end; the guards in those
     * methods read it to skip a repeated open or close.
     */
    var isMenuOpen = false
    /**
     * Every animation below is built in the layout listener; reading one before the first layout
     * pass throws UninitializedPropertyAccessException.
     */
    private lateinit var rotateAnimationClockwise: RotateAnimation
    private lateinit var rotateAnimationCounterClockwise: RotateAnimation
    private lateinit var translateAnimationImageOpen: TranslateAnimation
    private lateinit var translateAnimationQrOpen: TranslateAnimation
    private lateinit var translateAnimationImageClose: TranslateAnimation
    private lateinit var translateAnimationQrClose: TranslateAnimation
    private lateinit var fadeIn: Animation
    private lateinit var fadeOut: Animation

    /**
     * May be null, in which case an option tap only closes the menu.
     */
    var fabMenuListener: FabMenuListener? = null

    /**
     * One callback per option row, each fired before the menu starts closing.
     */
    interface FabMenuListener {
        fun onClickImage()
        fun onClickQr()
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_fabmenu, this)
        // This listener is never removed, so it runs after every layout pass. The backdrop is
        // created only once, guarded by the null check, but the animations are rebuilt each time
        // so their distances and pivots follow the current view sizes.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (background == null) {
                    background = ImageView(getContext())
                    background?.setImageResource(R.drawable.actions_modal_background)
                    background?.scaleType = ImageView.ScaleType.FIT_XY
                    background?.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // Starts GONE so it takes no space and catches no taps until the fade-in start
                    // callback shows it.
                    background?.visibility = View.GONE
                    // The backdrop is only visible while the menu is open, so a tap on it closes
                    // the menu.
                    background?.setOnClickListener {
                        openCloseMenu()
                    }
                    // The dimmed background is inserted into the parent just below this menu
                    val thisViewGroup = getParent() as ViewGroup
                    // The parent must be a ViewGroup when the first layout runs, or the cast above
                    // throws. Adding at this menu's own index pushes the menu up by one: if the
                    // menu sits at index 2, the backdrop takes index 2 and the menu moves to 3, so
                    // the backdrop draws above earlier siblings but below the menu.
                    val index = thisViewGroup.indexOfChild(this@FabMenu)
                    thisViewGroup.addView(background, index)
                }

                // All four calls read measured widths and heights, which are still 0 inside the
                // constructor; that is why they run here. Both translate inits compute the same
                // two distances.
                initTranslateOpenAnimations()
                initTranslateCloseAnimations()
                initRotateAnimations()
                initBackgroundAnimations()
            }
        })
        // The same button both opens and closes; its rotate animations disable it while they run,
        // so it cannot be toggled mid-spin.
        findViewById<ImageButton>(R.id.menu).setOnClickListener {
            openCloseMenu()
        }
        // The listener runs before close, so while it runs isMenuOpen is still true and the row is
        // still raised.
        findViewById<LinearLayout>(R.id.image).setOnClickListener {
            fabMenuListener?.onClickImage()
            close()
        }
        findViewById<LinearLayout>(R.id.qr).setOnClickListener {
            fabMenuListener?.onClickQr()
            close()
        }
    }

    /**
     * Same setup as the one-argument constructor; this is the form the layout inflater calls when
     * the menu is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_fabmenu, this)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (background == null) {
                    background = ImageView(getContext())
                    background?.setImageResource(R.drawable.actions_modal_background)
                    background?.scaleType = ImageView.ScaleType.FIT_XY
                    background?.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    background?.visibility = View.GONE
                    background?.setOnClickListener {
                        openCloseMenu()
                    }
                    // The dimmed background is inserted into the parent just below this menu
                    val thisViewGroup = getParent() as ViewGroup
                    val index = thisViewGroup.indexOfChild(this@FabMenu)
                    thisViewGroup.addView(background, index)
                }

                initTranslateOpenAnimations()
                initTranslateCloseAnimations()
                initRotateAnimations()
                initBackgroundAnimations()
            }
        })
        findViewById<ImageButton>(R.id.menu).setOnClickListener {
            openCloseMenu()
        }
        findViewById<LinearLayout>(R.id.image).setOnClickListener {
            fabMenuListener?.onClickImage()
            close()
        }
        findViewById<LinearLayout>(R.id.qr).setOnClickListener {
            fabMenuListener?.onClickQr()
            close()
        }
    }

    /**
     * Same setup again, for callers that also pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_fabmenu, this)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (background == null) {
                    background = ImageView(getContext())
                    background?.setImageResource(R.drawable.actions_modal_background)
                    background?.scaleType = ImageView.ScaleType.FIT_XY
                    background?.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    background?.visibility = View.GONE
                    background?.setOnClickListener {
                        openCloseMenu()
                    }
                    // The dimmed background is inserted into the parent just below this menu
                    val thisViewGroup = getParent() as ViewGroup
                    val index = thisViewGroup.indexOfChild(this@FabMenu)
                    thisViewGroup.addView(background, index)
                }

                initTranslateOpenAnimations()
                initTranslateCloseAnimations()
                initRotateAnimations()
                initBackgroundAnimations()
            }
        })
        findViewById<ImageButton>(R.id.menu).setOnClickListener {
            openCloseMenu()
        }
        findViewById<LinearLayout>(R.id.image).setOnClickListener {
            fabMenuListener?.onClickImage()
            close()
        }
        findViewById<LinearLayout>(R.id.qr).setOnClickListener {
            fabMenuListener?.onClickQr()
            close()
        }
    }

    /**
     * Single toggle used by the menu button and the backdrop.
     */
    fun openCloseMenu() {
        if (isMenuOpen) {
            close()
        } else {
            open()
        }
    }

    /**
     * Does nothing when already closed. Otherwise it plays the reverse of open: the backdrop fades
     * out, the button spins the other way, and each row slides down by the distance it went up.
     */
    fun close() {
        if (isMenuOpen) {
            isMenuOpen = false
            background?.startAnimation(fadeOut)
            val rotateAnim = findViewById<ImageButton>(R.id.menu)
            rotateAnim.startAnimation(rotateAnimationCounterClockwise)
            val imageAnim = findViewById<LinearLayout>(R.id.image)
            imageAnim.startAnimation(translateAnimationImageClose)
            val qrAnim = findViewById<LinearLayout>(R.id.qr)
            qrAnim.startAnimation(translateAnimationQrClose)
        }
    }

    /**
     * Does nothing when already open. Otherwise it fades in the backdrop, spins the button and
     * slides both rows up at the same time, all over DURATION.
     */
    fun open() {
        if (!isMenuOpen) {
            isMenuOpen = true
            background?.startAnimation(fadeIn)
            val rotateAnim = findViewById<ImageButton>(R.id.menu)
            rotateAnim.startAnimation(rotateAnimationClockwise)
            val imageAnim = findViewById<LinearLayout>(R.id.image)
            imageAnim.startAnimation(translateAnimationImageOpen)
            val qrAnim = findViewById<LinearLayout>(R.id.qr)
            qrAnim.startAnimation(translateAnimationQrOpen)
        }
    }

    /**
     * Built on each layout pass from the platform's stock fade resources, with the duration
     * overridden to DURATION.
     */
    internal fun initBackgroundAnimations() {
        fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in)
        fadeIn.duration = DURATION
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // The backdrop is GONE while closed, so it has to be made visible before the fade
                // can be seen.
                background?.visibility = View.VISIBLE
                // Disabled while fading so a tap during the animation cannot start a close;
                // re-enabled once the fade ends.
                background?.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                background?.isEnabled = true
                background?.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

        fadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out)
        fadeOut.duration = DURATION
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                background?.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hidden only after the fade finishes so it stays on screen while it fades; once
                // GONE it no longer catches taps.
                background?.visibility = View.GONE
                background?.isEnabled = true
                background?.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    internal fun initRotateAnimations() {
        // Pivot at the button's centre, e.g. a 168×168 px button turns around (84, 84). A full
        // turn ends where it started, so the end callback only needs to clear the animation and
        // restore the enabled state.
        val pivotX = findViewById<ImageButton>(R.id.menu).width.toFloat() / 2f
        val pivotY = findViewById<ImageButton>(R.id.menu).height.toFloat() / 2f
        rotateAnimationClockwise = RotateAnimation(0f, ROTATION, pivotX, pivotY)
        rotateAnimationClockwise.duration = DURATION
        rotateAnimationClockwise.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<ImageButton>(R.id.menu).isEnabled = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<ImageButton>(R.id.menu).isEnabled = true
                findViewById<ImageButton>(R.id.menu).clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

        // Same pivot, turning the other way, so opening and closing spin in opposite directions.
        rotateAnimationCounterClockwise = RotateAnimation(0f, -ROTATION, pivotX, pivotY)
        rotateAnimationCounterClockwise.duration = DURATION
        rotateAnimationCounterClockwise.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<ImageButton>(R.id.menu).isEnabled = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<ImageButton>(R.id.menu).isEnabled = true
                findViewById<ImageButton>(R.id.menu).clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    internal fun initTranslateOpenAnimations() {
        // Example: menu height 168 and qr height 120 give incPosQr = 30 + 168 = 198 and
        // incPosImage = 30 + 168 + 120 + 30 = 348, leaving a 30 px gap under each row.
        incPosQr = (MARGIN + findViewById<ImageButton>(R.id.menu).height.toFloat()).toFloat()
        incPosImage = (MARGIN + findViewById<ImageButton>(R.id.menu).height.toFloat()
                + findViewById<LinearLayout>(R.id.qr).height.toFloat() + MARGIN).toFloat()
        // A negative Y delta moves the row upward from where it is drawn now.
        translateAnimationImageOpen = TranslateAnimation(0f, 0f, 0f, -incPosImage)
        translateAnimationQrOpen = TranslateAnimation(0f, 0f, 0f, -incPosQr)
        translateAnimationImageOpen.duration = DURATION
        translateAnimationQrOpen.duration = DURATION
        translateAnimationImageOpen.interpolator = AccelerateDecelerateInterpolator()
        translateAnimationQrOpen.interpolator = AccelerateDecelerateInterpolator()
        translateAnimationImageOpen.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // A view animation moves only the drawing, not the view. On end the row's y is
            // therefore shifted by the same distance so it stays in place and its touch area
            // follows. avoidFlicker is started first so the row keeps an animation while y
            // changes.
            override fun onAnimationEnd(animation: Animation?) {
                avoidFlicker(findViewById(R.id.image))
                // The label only appears once the row has arrived.
                findViewById<TextView>(R.id.textImage).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.image).y = findViewById<LinearLayout>(R.id.image).y - incPosImage
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        translateAnimationQrOpen.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                avoidFlicker(findViewById(R.id.qr))
                findViewById<TextView>(R.id.textQr).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.qr).y = findViewById<LinearLayout>(R.id.qr).y - incPosQr
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

    }

    internal fun initTranslateCloseAnimations() {
        incPosQr = (MARGIN + findViewById<ImageButton>(R.id.menu).height.toFloat()).toFloat()
        incPosImage = (MARGIN + findViewById<ImageButton>(R.id.menu).height.toFloat()
                + findViewById<LinearLayout>(R.id.qr).height.toFloat() + MARGIN).toFloat()
        // A positive Y delta moves the row down by the distance it went up, starting from its
        // raised y.
        translateAnimationImageClose = TranslateAnimation(0f, 0f, 0f, incPosImage)
        translateAnimationQrClose = TranslateAnimation(0f, 0f, 0f, incPosQr)
        translateAnimationImageClose.duration = DURATION
        translateAnimationQrClose.duration = DURATION
        translateAnimationImageClose.interpolator = AccelerateDecelerateInterpolator()
        translateAnimationQrClose.interpolator = AccelerateDecelerateInterpolator()
        translateAnimationImageClose.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // The label is hidden as soon as the slide starts, so it never shows while the row
                // travels down.
                findViewById<TextView>(R.id.textImage).visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation?) {
                avoidFlicker(findViewById(R.id.image))
                // Adding the same distance puts y back where it was before the menu opened.
                findViewById<LinearLayout>(R.id.image).y = findViewById<LinearLayout>(R.id.image).y + incPosImage
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        translateAnimationQrClose.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<TextView>(R.id.textQr).visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation?) {
                avoidFlicker(findViewById(R.id.qr))
                findViewById<LinearLayout>(R.id.qr).y = findViewById<LinearLayout>(R.id.qr).y + incPosQr
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    // Plays a 1 ms no-op translation so the view doesn't flash after its position is moved
    private fun avoidFlicker(view: View?) {
        // Does nothing when the view is null.
        val animation = TranslateAnimation(0f, 0f, 0f, 0f)
        animation.duration = 1
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The animation removes itself on end, so no zero-length translation stays
                // attached to the view.
                view?.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        view?.startAnimation(animation)
    }

    companion object {
        /**
         * Length in milliseconds of every menu animation except the 1 ms one in avoidFlicker.
         */
        const val DURATION = 500L
        /**
         * Degrees turned by the menu button, one full turn each way.
         */
        const val ROTATION = 360f
        /**
         * Gap in pixels, added directly to measured pixel heights when computing how far each row
         * moves.
         */
        const val MARGIN = 30f
    }

}
