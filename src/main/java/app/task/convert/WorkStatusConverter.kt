/*
 * Stores a WorkStatus as its value string instead of JSON and turns a stored string back into a
 * status through valueToTaskStatus; neither direction accepts null.
 */
package app.task.convert

import androidx.room.TypeConverter
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.model.valueToTaskStatus

class WorkStatusConverter {
    @TypeConverter
    fun toJson(workStatus: WorkStatus): String {
        return workStatus.value
    }

    @TypeConverter
    fun fromJson(status: String): WorkStatus {
        return valueToTaskStatus(status)
    }
}
