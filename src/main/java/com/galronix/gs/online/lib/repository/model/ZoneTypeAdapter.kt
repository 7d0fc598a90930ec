/*
 * Gson adapter that writes a Zone as a JSON object: four integer fields widened to Long, followed
 * by the point array.
 */
package com.galronix.gs.online.lib.repository.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ZoneTypeAdapter : TypeAdapter<Zone>() {
    override fun write(out: JsonWriter, value: Zone) {
        out.beginObject()
        out.name("zoneIndex").value(value.zoneIndex.toLong())
        out.name("zoneType").value(value.zoneType.toLong())
        out.name("totalNumberOfPoints").value(value.totalNumberOfPoints.toLong())
        out.name("firstIndex").value(value.firstIndex.toLong())

        // A fresh Gson turns the array into JSON text, and jsonValue inserts it raw, so it appears
        // as a nested array rather than a quoted string. An unset pt2NorthEast throws here.
        var pts = Gson().toJson(value.pt2NorthEast)
        out.name("pt2NorthEast").jsonValue(pts)
        out.endObject()
    }

    override fun read(`in`: JsonReader): Zone? {
        return null
    }
}
