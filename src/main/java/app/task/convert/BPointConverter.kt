/*
 * Lets Room store a BPoint column as Gson JSON text and read it back; a null value maps to a null
 * column and back.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.bean.BPoint
import com.google.gson.Gson

class BPointConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(point: BPoint?): String? {
        if (point == null) {
            return null
        }
        return gson.toJson(point)
    }

    @TypeConverter
    fun fromJson(json: String?): BPoint? {
        if (json == null) {
            return null
        }
        return gson.fromJson(json, BPoint::class.java)
    }
}
