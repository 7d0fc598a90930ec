/*
 * Serializes a MissionBorder to a flat JSON object for Gson.
 */
package com.galronix.gs.online.lib.repository.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class MissionBorderTypeAdapter : TypeAdapter<MissionBorder>() {

    override fun write(out: JsonWriter, value: MissionBorder) {
        with(out){
            this.beginObject()

            // Keys match the property names and are written in this fixed order. The Int fields go
            // through toLong, so they appear as JSON integers, while the Double coordinates are
            // written unchanged.
            this.name("index").value(value.index.toLong())
            this.name("borderType").value(value.borderType.toLong())
            this.name("coordinateE1").value(value.coordinateE1)
            this.name("coordinateN1").value(value.coordinateN1)
            this.name("coordinateE2").value(value.coordinateE2)
            this.name("coordinateN2").value(value.coordinateN2)

            this.endObject()
        }
    }

    override fun read(`in`: JsonReader?): MissionBorder? {
        return null
    }
}
