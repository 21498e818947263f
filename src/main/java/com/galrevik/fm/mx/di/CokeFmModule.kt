package com.galrevik.fm.mx.di

/**
 * Holds constants only. Renaming a value changes what every user of it reads.
 */
object CokeFmModule {

    const val TAG_PREFERENCES: String = "_DEFAULT_VALUES"
}
