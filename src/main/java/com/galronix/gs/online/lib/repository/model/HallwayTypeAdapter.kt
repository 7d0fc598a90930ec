/*
 * A Gson adapter that writes a Hallway as one flat JSON object of its four integer fields, under
 * the same names as the Kotlin properties.
 */
package com.galronix.gs.online.lib.repository.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

//只有写的逻辑，read 直接返回 null
class HallwayTypeAdapter : TypeAdapter<Hallway>() {
    /**
     * Each Int is widened with toLong to use JsonWriter's numeric value method, so integers are
     * written without a decimal point.
     */
    override fun write(out: JsonWriter, value: Hallway) {
        out.beginObject()
        out.name("hallwayIndex").value(value.hallwayIndex.toLong())
        out.name("hallwayType").value(value.hallwayType.toLong())
        out.name("borderIndexA").value(value.borderIndexA.toLong())
        out.name("borderIndexB").value(value.borderIndexB.toLong())
        out.endObject()

    }

    override fun read(reader: JsonReader): Hallway? {
        return null
    }

}
