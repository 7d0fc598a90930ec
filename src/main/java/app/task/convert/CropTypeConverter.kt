/*
 * Room converter that keeps a CropType as Gson JSON text in one column; null in either direction
 * passes through as null.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.bean.CropType
import com.google.gson.Gson

class CropTypeConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(type: CropType?): String? {
        if (type == null) {
            return null
        }
        return gson.toJson(type)
    }

    @TypeConverter
    fun fromJson(json: String?): CropType? {
        if (json == null) {
            return null
        }
        return gson.fromJson(json, CropType::class.java)
    }
}
