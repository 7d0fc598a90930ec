/*
 * Immutable record of a device topic's code, identifiers, token, online state and labels.
 */
package com.galronix.gs.online.lib.uav

import androidx.annotation.Keep

@Keep
data class TopicInfo(
    val topicDeviceCode: String,
    val uuid: String,
    val token: String,
    val isOnline: Boolean,
    val uavClass: String,
    val uavAlias: String
)
