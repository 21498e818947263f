// Stand-in for the Vuforia Engine's cloud recognition, which no registry serves: only the members this app
// calls. With no camera frames to send to the cloud, a query never finds a target.
package com.vuforia

class TargetFinder internal constructor() {

    companion object {
        private const val INIT_DEFAULT = 0
        const val INIT_SUCCESS = 2
        private const val INIT_ERROR_SERVICE_NOT_AVAILABLE = -2

        private const val UPDATE_NO_MATCH = 0
        private const val UPDATE_NO_REQUEST = 1
        const val UPDATE_RESULTS_AVAILABLE = 2
    }

    var initState = INIT_DEFAULT
        private set

    private var recognizing = false

    /** Needs the cloud database's client keys. */
    fun startInit(userAuth: String, secretAuth: String): Boolean {
        initState = if (userAuth.isNotEmpty() && secretAuth.isNotEmpty()) INIT_SUCCESS else INIT_ERROR_SERVICE_NOT_AVAILABLE
        return initState == INIT_SUCCESS
    }

    fun waitUntilInitFinished() {}

    fun startRecognition(): Boolean {
        recognizing = initState == INIT_SUCCESS
        return recognizing
    }

    fun stopRecognition(): Boolean {
        val was = recognizing
        recognizing = false
        return was
    }

    fun updateQueryResults(): TargetFinderQueryResult =
        TargetFinderQueryResult(if (recognizing) UPDATE_NO_MATCH else UPDATE_NO_REQUEST, TargetSearchResultList(emptyList()))

    /** No target is ever found, so none is tracked. */
    fun clearTrackables() {}

    fun deinit(): Boolean {
        recognizing = false
        initState = INIT_DEFAULT
        return true
    }
}

class TargetFinderQueryResult(val status: Int, val results: TargetSearchResultList)

class TargetSearchResultList(private val items: List<TargetSearchResult>) {

    fun size(): Int = items.size

    fun at(index: Int): TargetSearchResult = items[index]
}

open class TargetSearchResult

/** A target of the cloud database: its id, name and metadata, each possibly missing. */
class CloudRecoSearchResult(
    val uniqueTargetId: String?,
    val targetName: String?,
    val metaData: String?
) : TargetSearchResult()
