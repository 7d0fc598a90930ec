/*
 * Pairs a UUID and a token with the paired UAV's info.
 */
package com.galronix.gs.online.lib.uav.service.bean

data class PairUavInfo(var uuid: String, var token: String, var uav: UavInfo)
