/*
 * Writes a MissionSummary as one JSON object. Scalar fields are written directly, and the four
 * lists are serialized by an inner Gson that knows the element adapters. The serialized lists are
 * then spliced into the outer stream as raw JSON.
 */
package com.galronix.gs.online.lib.repository.model

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class MissionSummaryTypeAdapter : TypeAdapter<MissionSummary>(){
    /**
     * This private Gson applies the registered Zone, MissionBorder, WayPoint and Hallway adapters
     * to every element when a list is passed to toJson. It is built once per adapter instance and
     * reused for each write.
     */
    private val gson =GsonBuilder().run {
        this.registerTypeAdapter(
            Zone::class.java,
            ZoneTypeAdapter()
        )

        this.registerTypeAdapter(
            MissionBorder::class.java,
            MissionBorderTypeAdapter()
        )

        this.registerTypeAdapter(
            WayPoint::class.java,
            WayPointTypeAdapter()
        )

        this.registerTypeAdapter(
            Hallway::class.java,
            HallwayTypeAdapter()
        )
        create()

    }

    override fun write(out: JsonWriter, value: MissionSummary) {
        with(out){
            this.beginObject()

            // fieldId is written before missionId, so the key order differs from the declaration
            // order in MissionSummary.
            this.name("fieldId").value(value.fieldId.toLong())
            this.name("missionId").value(value.missionId)
            this.name("missionType").value(value.missionType.toLong())
            this.name("cropType").value(value.cropType.toLong())
            this.name("terrainType").value(value.terrainType.toLong())
            this.name("rowGap").value(value.rowGap.toLong())
            this.name("takeOffHeight").value(value.takeOffHeight.toLong())
            this.name("sprayWidth").value(value.sprayWidth.toLong())
            this.name("turnFlowRateRatio").value(value.turnFlowRateRatio.toLong())
            this.name("viscosityLevel").value(value.viscosityLevel.toLong())
            this.name("mistLevel").value(value.mistLevel.toLong())
            this.name("sprayPerMu").value(value.sprayPerMu.toLong())
            this.name("missionProgress").value(value.missionProgress.toLong())
            this.name("fieldIndex").value(value.fieldIndex.toLong())
            this.name("missionOperationSetting").value(value.missionOperationSetting.toLong())
            this.name("refLongitude").value(value.refLongitude)
            this.name("refLatitude").value(value.refLatitude)

            // jsonValue inserts the already-built array text as is, without quoting it. An empty
            // list therefore appears as [] rather than as a string.
            this.name("missionBorders").jsonValue(gson.toJson(value.missionBorders))
            this.name("wayPoints").jsonValue(gson.toJson(value.wayPoints))

            this.name("hallways").jsonValue(gson.toJson(value.hallways))

            this.name("zones").jsonValue(gson.toJson(value.zones))

            // toJson of an Int yields its decimal text; for example, 5 gives 5. The value lands as
            // a JSON number and is the last key written, after the lists.
            this.name("enterExitMissionSpeed").jsonValue(gson.toJson(value.enterExitMissionSpeed))

            this.endObject()
        }
    }

    override fun read(`in`: JsonReader?): MissionSummary? {
        return null
    }
}
