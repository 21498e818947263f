package com.galrevik.fm.mx.views

import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.view.animation.Transformation

/**
 * A rotation that pause() holds at its angle and resume() carries on from there.
 */
class RotationAnimation(
    fromDegrees: Float,
    toDegrees: Float,
    pivotXType: Int,
    pivotXValue: Float,
    pivotYType: Int,
    pivotYValue: Float
) : RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue) {

    // Animation time when the rotation was paused, or -1 while it turns.
    private var pausedAt = -1L
    // Time spent paused so far, left out of the rotation's own clock.
    private var pausedFor = 0L

    override fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean =
        super.getTransformation((if (pausedAt >= 0) pausedAt else currentTime) - pausedFor, outTransformation)

    fun pause() {
        if (pausedAt < 0) pausedAt = AnimationUtils.currentAnimationTimeMillis()
    }

    fun resume() {
        if (pausedAt >= 0) {
            pausedFor += AnimationUtils.currentAnimationTimeMillis() - pausedAt
            pausedAt = -1L
        }
    }
}
