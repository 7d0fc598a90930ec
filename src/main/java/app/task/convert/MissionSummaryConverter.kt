/*
 * Room converter keeping a MissionSummary as Gson JSON text; a null summary is stored as null and
 * a null column reads back as null.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.model.MissionSummary
import com.google.gson.Gson

class MissionSummaryConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(summary: MissionSummary?): String? {
        if (summary == null) {
            return null
        }
        return gson.toJson(summary)
    }

    @TypeConverter
    fun fromJson(json: String?): MissionSummary? {
        if (json == null) {
            return null
        }
        return gson.fromJson(json, MissionSummary::class.java)
    }
}
