/*
 * Plays a staged entrance animation for the information of the program that is playing: a bar
 * slides in, then days and hours, host name, program name and finally the host photo. The views
 * and the Animation objects are looked up and built once, in the constructor. Each animation's end
 * listener makes its own views visible and then starts the next animation. So one call to
 * showProgramBar drives the whole chain. resetAnimations clears whatever is running on every view.
 */
package com.galrevik.fm.mx.utils

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.galrevik.fm.mx.fm_mx.R

/**
 * Helper para manejar animaciones de la informacion del programa que se reproduce
 */
class AnimationProgramHelper(activity: Activity?, view: View?) {

    // Views a animar
    private var layoutBarra: View? = null
    /**
     * Each view is null when the root view is null or the id is missing from it; every start,
     * visibility change and clear on such a view is then skipped.
     */
    private var txvSTRDays: View? = null
    private var txvSTRHours: View? = null
    private var txvSTRHostName: View? = null
    private var txvSTRProgramName: View? = null
    private var layoutFoto: View? = null

    // Animaciones
    private var animationProgramBar: Animation? = null
    /**
     * One object per step of the chain; step 1 is shared by two views.
     */
    private var animationFadeFromTop1: Animation? = null
    private var animationFadeFromTop2: Animation? = null
    private var animationFadeFromTop3: Animation? = null
    private var animationFadeFromTop4: Animation? = null

    init {
        initViews(view)
        initAnimationProgram(activity)
    }

    /**
     * Inicializar las animaciones y sus listener para mandar llamar la siguiente animación correspondiente
     */
    private fun initAnimationProgram(activity: Activity?) {
        // First step of the chain, forced to 1000 ms. Its end reveals the bar and starts the
        // days/hours step.
        animationProgramBar = initAnimation(activity, R.anim.parrilla_show_from_left, DURATION_1000) {
            layoutBarra?.visibility = View.VISIBLE
            animateProgramDaysAndSchedule()
        }
        // The same Animation instance is started on both txvSTRDays and txvSTRHours, so they share
        // one timing and one end listener that starts the host step.
        animationFadeFromTop1 =
            initAnimation(activity, R.anim.fade_translate_from_top) {
                txvSTRDays?.visibility = View.VISIBLE
                txvSTRHours?.visibility = View.VISIBLE
                animateProgramHost()
            }
        animationFadeFromTop2 =
            initAnimation(activity, R.anim.fade_translate_from_top) {
                txvSTRHostName?.visibility = View.VISIBLE
                animateProgramName()
            }
        animationFadeFromTop3 =
            initAnimation(activity, R.anim.fade_translate_from_top) {
                txvSTRProgramName?.visibility = View.VISIBLE
                animateProgramHostPicture()
            }
        // Last step of the chain: its end only reveals the photo and starts nothing else.
        animationFadeFromTop4 =
            initAnimation(activity, R.anim.scale_with_fade_animation) {
                layoutFoto?.visibility = View.VISIBLE
            }
    }

    /**
     * Inicializar las vistas de los componentes a aninmar
     */
    private fun initViews(view: View?) {
        layoutBarra = view?.findViewById<View?>(R.id.layoutBarra)
        txvSTRDays = view?.findViewById<View?>(R.id.txvSTRDays)
        txvSTRHours = view?.findViewById<View?>(R.id.txvSTRHours)
        txvSTRHostName = view?.findViewById<View?>(R.id.txvSTRHostName)
        txvSTRProgramName = view?.findViewById<View?>(R.id.txvSTRProgramName)
        layoutFoto = view?.findViewById<View?>(R.id.layoutFoto)
    }

    /**
     * Inicializar y regresar un objeto Animation
     *
     * @param activity
     * @param animationRes int con el id del recurso de la animacion
     * @param duration duracion de la animacion
     * @param onEnd validar si tiene una accion posterior a que termine la animacion
     */
    private fun initAnimation(
        activity: Activity?,
        animationRes: Int,
        duration: Long = 0,
        onEnd: () -> Unit = {},
    ): Animation {
        // Inflates the animation resource; each call returns a new object, so every step has its
        // own listener.
        val animation: Animation = AnimationUtils.loadAnimation(activity, animationRes)
        // A duration of 0, the default, keeps the duration declared in the resource; only the bar
        // step passes a positive value.
        if (duration > 0) animation.setDuration(duration)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            // Visibility changes and the next step happen here, only after the animation ends,
            // never at its start.
            override fun onAnimationEnd(animation: Animation) {
                onEnd()
            }
            override fun onAnimationRepeat(animation: Animation) = Unit
        })

        return animation
    }

    /**
     * Entry point of the chain; nothing happens if the bar view or its animation is null.
     */
    fun showProgramBar() {
        animationProgramBar?.let { layoutBarra?.startAnimation(it) }
    }

    private fun animateProgramDaysAndSchedule() {
        animationFadeFromTop1?.let {
            txvSTRDays?.startAnimation(it)
            txvSTRHours?.startAnimation(it)
        }
    }

    private fun animateProgramHost() {
        animationFadeFromTop2?.let { txvSTRHostName?.startAnimation(it) }
    }

    private fun animateProgramName() {
        animationFadeFromTop3?.let { txvSTRProgramName?.startAnimation(it) }
    }

    private fun animateProgramHostPicture() {
        animationFadeFromTop4?.let { layoutFoto?.startAnimation(it) }
    }

    /***
     * Se quitan todas las animaciones
     */
    fun resetAnimations() {
        // Only stops running animations; views already made VISIBLE by earlier steps stay visible.
        layoutBarra?.clearAnimation()
        txvSTRDays?.clearAnimation()
        txvSTRHours?.clearAnimation()
        txvSTRHostName?.clearAnimation()
        txvSTRProgramName?.clearAnimation()
        layoutFoto?.clearAnimation()
    }

    companion object {
        private const val DURATION_1000 = 1000L
    }
}
