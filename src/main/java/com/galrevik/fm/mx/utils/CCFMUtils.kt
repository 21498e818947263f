package com.galrevik.fm.mx.utils

import java.util.Calendar

class CCFMUtils {

    /**
     * Today's position in the schedule's list of days: the feed lists them from Sunday, numbered
     * from 0, so Sunday is 0 and Saturday is 6. Read anew on each call, as the day changes.
     */
    val currentDay: Int
        get() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
}
