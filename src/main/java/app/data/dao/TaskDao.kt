/*
 * Room data access for the Task table. It offers an insert that replaces a clashing row, a
 * suspending update, and two bulk statements that move every task from one requirement id or field
 * id to another while stamping modify_time. It also offers lookups by task code, upload flag,
 * field id and task_state.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.Task

@Dao
interface TaskDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTask(task: Task)

    /**
     * Rewrites every matching row, so all tasks sharing oldRequirementId receive the same new id
     * and the same modifyTime. When no row matches, nothing changes.
     */
    @Query("update Task set requirement_id = :newRequirementId,modify_time = :modifyTime where requirement_id = :oldRequirementId")
    fun updateRequirementId(oldRequirementId:Int,modifyTime:Long,newRequirementId:Int)

    @Query("update Task set field_id = :newFieldId,modify_time = :modifyTime  where field_id = :oldFieldId")
    fun updateFieldId(oldFieldId:Int,modifyTime:Long,newFieldId:Int)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateTask(task: Task)

    @Query("select * from Task where task_code = :taskCode")
    fun getTask(taskCode: String):Task?

    @Query("select * from Task where is_uploaded = :isUploaded")
    fun getTasksByUploaded( isUploaded:Boolean = false):List<Task>

    /**
     * With several tasks on one field, limit 1 without ORDER BY returns one of them in no defined
     * order. It returns null when none match.
     */
    @Query("select * from Task where field_id = :fieldId limit 1")
    fun findByFieldId( fieldId:Int):Task?

    @Query("select * from Task where task_state = :workStaus")
    fun getTasksByState(workStaus:String):List<Task>
}
