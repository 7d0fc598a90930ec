/*
 * Immutable identifiers of a mission, plus an optional untyped extra payload.
 */
package com.galronix.gs.online.lib.uav.mission

data class MissionInfo(val taskCode: String, val legCode: String, val missionId: Long, val extraInfo: Any? = null)
