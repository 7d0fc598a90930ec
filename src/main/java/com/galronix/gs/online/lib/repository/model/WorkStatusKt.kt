/*
 * Maps a one-letter status code back to a WorkStatus; JvmName fixes the class name that Java
 * callers see.
 */
@file:JvmName("WorkStatusKt")

package com.galronix.gs.online.lib.repository.model

/**
 * Matching is exact and case-sensitive. "U", "e" or any unknown string yields WAITING.
 */
fun valueToTaskStatus(value: String): WorkStatus = when (value) {
    WorkStatus.EXCUTING.value -> WorkStatus.EXCUTING
    WorkStatus.FINISH.value -> WorkStatus.FINISH
    WorkStatus.CANCEL.value -> WorkStatus.CANCEL
    WorkStatus.PAUSE.value -> WorkStatus.PAUSE
    else -> WorkStatus.WAITING
}
