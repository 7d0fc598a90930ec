/*
 * Persists a TerrainType as Gson JSON text in a Room column and parses it back. Every null in
 * either direction is logged as an error through Timber before null is returned.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.bean.TerrainType
import com.google.gson.Gson
import timber.log.Timber

class TerrainTypeConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(type: TerrainType?): String? {
        if (type == null) {
            Timber.e("TerrainType class to json is null.")
            return null
        }
        return gson.toJson(type)
    }

    @TypeConverter
    fun fromJson(json: String?): TerrainType? {
        if (json == null) {
            Timber.e("TerrainType json to class is null.")
            return null
        }
        return gson.fromJson(json, TerrainType::class.java)
    }
}
