// Stand-in for the Vuforia Engine's trackers, which no registry serves: only the members this app calls.
package com.vuforia

class TrackerManager private constructor() {

    private val trackers = HashMap<Int, Tracker>()

    companion object {
        private val instance = TrackerManager()

        fun getInstance(): TrackerManager = instance
    }

    /** Only the object tracker, which cloud recognition runs on, is known. */
    fun initTracker(type: Int): Tracker? {
        if (type != ObjectTracker.getClassType()) return null
        return trackers.getOrPut(type) { ObjectTracker() }
    }

    fun deinitTracker(type: Int): Boolean = trackers.remove(type) != null
}

open class Tracker {

    fun start(): Boolean = true

    fun stop() {}
}

class ObjectTracker internal constructor() : Tracker() {

    val targetFinder = TargetFinder()

    companion object {
        fun getClassType(): Int = 1
    }
}
