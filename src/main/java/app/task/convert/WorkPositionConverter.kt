/*
 * Room converter storing a WorkPosition as Gson JSON text and restoring it on read; null is
 * returned for null input in both directions without touching Gson.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.bean.WorkPosition
import com.google.gson.Gson

class WorkPositionConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(position: WorkPosition?): String? {
        if (position == null) {
            return null
        }
        return gson.toJson(position)
    }

    @TypeConverter
    fun fromJson(json: String?): WorkPosition? {
        if (json == null) {
            return null
        }
        return gson.fromJson(json, WorkPosition::class.java)
    }
}
