/*
 * Pairs a nullable PersonalInfo success value with a nullable Int error, both null by default.
 */
package com.galronix.gs.online.app.ui.main

import androidx.annotation.Keep

import com.galronix.gs.online.lib.repository.model.PersonalInfo

@Keep
data class PersonalResult(
    val success: PersonalInfo? = null,
    val error: Int? = null
)
