package com.syvara.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /** Seconds as "HH:mm:ss". */
    fun formatSeconds(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    fun formatTime(time: Long): String = formatDate("yyyy-MM-dd HH:mm", time)

    fun formatDate(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}

/** Seconds as "HH : mm : ss". */
fun Long.getTimeText(): String = TimeUtils.formatSeconds(this).replace(":", " : ")
