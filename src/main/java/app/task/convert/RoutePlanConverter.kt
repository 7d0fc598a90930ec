/*
 * Maps a RoutePlan to Gson JSON text for a Room column and parses it back, passing null through
 * unchanged in both directions.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.app.gs.lib.routeplan.croute.RoutePlan
import com.google.gson.Gson

/**
 * 航线对象转换器
 */
class RoutePlanConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(plan: RoutePlan?): String? {
        if (plan == null) {
            return null
        }
        return gson.toJson(plan)
    }

    @TypeConverter
    fun fromJson(json: String?): RoutePlan? {
        if (json == null) {
            return null
        }
        return gson.fromJson(json, RoutePlan::class.java)
    }
}
