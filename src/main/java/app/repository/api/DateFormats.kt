/*
 * Turns epoch-millisecond times into text, caching one SimpleDateFormat per thread for each of two
 * patterns and creating it on that thread's first call.
 */
package app.repository.api

import java.text.SimpleDateFormat

object DateFormats {

    private val dateFormat = ThreadLocal<SimpleDateFormat>()

    private val taskFormat = ThreadLocal<SimpleDateFormat>()

    const val dateTimePattern = "yyyy-MM-dd HH:mm:ss"

    private const val taskTimePattern = "yyMMddHHmmssSSS"

    fun formatTaskTime(): String {
        // Reads the current clock, so each call yields a 15-character stamp running from a
        // two-digit year down to milliseconds.
        return (taskFormat.get() ?: SimpleDateFormat(taskTimePattern).also {
            taskFormat.set(it)
        }).format(System.currentTimeMillis())
    }

    fun formatDateTime(time: Long): String {
        return (dateFormat.get() ?: SimpleDateFormat(dateTimePattern).also {
            dateFormat.set(it)
        }).format(time)
    }
}
