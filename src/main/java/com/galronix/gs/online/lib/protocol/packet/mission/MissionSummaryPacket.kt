/*
 * Declares the mission summary fields on top of the BasePacket header, each starting at zero, and
 * leaves reading them from a list, writing them to one and the layout string to a subclass, which
 * must keep all three in the same field order.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class MissionSummaryPacket : BasePacket() {
    var missionId : Int = 0
    var missionType : Int = 0
    var refLatitude : Double = 0.0
    var refLongitude : Double = 0.0
    var cropTerrainType : Int = 0
    var rowGap : Int = 0
    var takeoffHeight: Int = 0
    var sprayWidth: Int = 0
    var turningFlowRateRatio : Int = 0
    var viscosityLevel: Int = 0
    var mistLevel : Int = 0
    var sprayPerMu : Int = 0
    var missionProgress : Int = 0
    var fieldIndex : Int = 0
    var fieldId : Int = 0
    var hallways : Int = 0
    var zones : Int = 0
    var waypoints : Int = 0
    var missionBorders : Int = 0
    var missionReservedOperationSetting : Int = 0
    var enterExitMissionSpeed : Int = 0

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String

}
