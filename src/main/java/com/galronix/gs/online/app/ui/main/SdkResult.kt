/*
 * Pairs a nullable SdkExpirationInfo list with a nullable Int error, both null by default.
 */
package com.galronix.gs.online.app.ui.main

import androidx.annotation.Keep

import com.galronix.gs.online.lib.repository.model.SdkExpirationInfo

@Keep
data class SdkResult(
    val success: List<SdkExpirationInfo>? = null,
    val error: Int? = null
)
