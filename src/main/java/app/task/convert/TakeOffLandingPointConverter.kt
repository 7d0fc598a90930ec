/*
 * Lets Room persist a TakeOffLandingPoint as one JSON text column, written and read with Gson;
 * null in either direction becomes null without calling Gson.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.bean.TakeOffLandingPoint
import com.google.gson.Gson

class TakeOffLandingPointConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(point: TakeOffLandingPoint?): String? {
        if (point == null) {
            return null
        }
        return gson.toJson(point)
    }

    @TypeConverter
    fun fromJson(json: String?): TakeOffLandingPoint? {
        if (json == null) {
            return null
        }
        return gson.fromJson(json, TakeOffLandingPoint::class.java)
    }
}
