// Stand-in for the Leonids particle library, which no registry serves: only the members this app
// calls. It draws no particles: it keeps the settings and whether, from which view and at what rate
// it is emitting. (Animated particles ran every frame of their 20 s life at once under Robolectric,
// which made each radio screen test take minutes.)
package com.plattysoft.leonids

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class ParticleSystem(
    val activity: Activity,
    val maxParticles: Int,
    val drawableRes: Int,
    val timeToLive: Long
) {

    var parentViewGroup: ViewGroup? = null
        private set
    var speedRange = 0f..0f
        private set
    var angleRange = 0..0
        private set
    var rotationSpeed = 0f
        private set
    var acceleration = 0f
        private set
    var accelerationAngle = 0
        private set
    var scaleRange = 1f..1f
        private set

    /** The view particles come from while emitting, else null. */
    var emitter: View? = null
        private set
    var particlesPerSecond = 0
        private set

    fun setSpeedModuleAndAngleRange(speedMin: Float, speedMax: Float, minAngle: Int, maxAngle: Int) {
        speedRange = speedMin..speedMax
        angleRange = minAngle..maxAngle
    }

    fun setRotationSpeed(rotationSpeed: Float) {
        this.rotationSpeed = rotationSpeed
    }

    fun setAcceleration(acceleration: Float, angle: Int) {
        this.acceleration = acceleration
        accelerationAngle = angle
    }

    fun setScaleRange(minScale: Float, maxScale: Float) {
        scaleRange = minScale..maxScale
    }

    fun setParentViewGroup(viewGroup: ViewGroup) {
        parentViewGroup = viewGroup
    }

    fun emit(emitter: View, particlesPerSecond: Int) {
        this.emitter = emitter
        this.particlesPerSecond = particlesPerSecond
    }

    fun stopEmitting() {
        emitter = null
        particlesPerSecond = 0
    }

    /** Ends the emission; there are no live particles to remove. */
    fun cancel() {
        stopEmitting()
    }
}
