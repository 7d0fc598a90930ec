/*
 * Turns a list of LegPoint into one JSON string column and back for Room; neither direction
 * accepts null.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.google.gson.Gson

class LegPointListConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson(legpoints: List<LegPoint>): String {
        val json = gson.toJson(legpoints)
        return json
    }

    @TypeConverter
    fun fromJson(legPoints: String): ArrayList<LegPoint> {
        // Gson cannot learn ArrayList's element type from a plain Class at runtime, so the token's
        // captured type is what makes it build LegPoint elements.
        return gson.fromJson<ArrayList<LegPoint>>(legPoints, LegPointListTypeToken().type) as ArrayList<LegPoint>
    }
}
