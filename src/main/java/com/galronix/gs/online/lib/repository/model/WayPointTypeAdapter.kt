/*
 * Gson adapter that writes a WayPoint as a flat JSON object with one key per field, in a fixed
 * order.
 */
package com.galronix.gs.online.lib.repository.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class WayPointTypeAdapter : TypeAdapter<WayPoint>() {
    /**
     * Integer and byte fields are widened to Long for JsonWriter, and bytes keep their sign, so a
     * height of -1 is written as -1. The two Double fields are written as they are.
     */
    override fun write(out: JsonWriter, value: WayPoint) {
        out.beginObject()
        out.name("wayPointIndex").value(value.wayPointIndex.toLong())
        out.name("coordinateE").value(value.coordinateE)
        out.name("coordinateN").value(value.coordinateN)
        out.name("height").value(value.height.toLong())
        out.name("controlByte").value(value.controlByte.toLong())
        out.name("speed").value(value.speed.toLong())
        out.name("sprayRatio").value(value.sprayRatio)
        out.name("baseBorderIndex").value(value.baseBorderIndex.toLong())
        out.name("sideBorderIndex").value(value.sideBorderIndex.toLong())
        out.endObject()
    }

    override fun read(`in`: JsonReader): WayPoint? {
        return null
    }

}
