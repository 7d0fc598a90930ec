/*
 * Stores FlightParams in a single text column through Gson serialization and restores it with Gson
 * on read; null input yields null output both ways.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.google.gson.Gson

class FlightParamsConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(params: FlightParams?): String? {
        if (params == null) {
            return null
        }
        return gson.toJson(params)
    }

    @TypeConverter
    fun fromJson(json: String?): FlightParams? {
        if (json == null) {
            return null
        }
        return gson.fromJson(json, FlightParams::class.java)
    }
}
