/*
 * Declares the operations on stored UavPosition rows: insert, delete and update of one entity at a
 * time, plus two bulk deletes given as SQL whose named parameters bind to the method arguments.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.UavPosition

/**
 * Room DAO for the UavPosition table.
 */
@Dao
interface UavPositionDao {
    @Insert
    fun insertUavPosition(uavPosition: UavPosition)

    @Delete
    fun deleteUavPosition(uavPosition: UavPosition)

    @Update
    fun updateUavPosition(uavPosition: UavPosition)

    /**
     * Removes positions recorded at or before gsTimestamp that do not belong to the task taskCode.
     */
    @Query("delete from UavPosition where gs_timestamp <= :gsTimestamp and (task_code is null or task_code != :taskCode)")
    fun deleteBefore(gsTimestamp: Long, taskCode: String)

    /**
     * Deletes only rows that have no task and whose modify_time still equals update_time, so
     * task-less rows changed since are kept.
     */
    @Query("delete from UavPosition where task_code is null and modify_time = update_time")
    fun deleteUnchangedWithoutTask()
}
