/*
 * Room DAO for Leg rows keyed by leg_code. A join query lists a user's legs whose is_uploaded is 0
 * while their parent task's is_uploaded is 1.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.Leg

@Dao
interface LegDao {
    /**
     * The vararg lets one call insert several legs; rows with existing keys are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLegs(vararg leg: Leg)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateLeg(leg: Leg)

    /**
     * Null here is how the Leg insertOrUpdate helper decides to insert.
     */
    @Query("select * from leg where leg_code = :legCode")
    fun getLegByCode(legCode: String): Leg?

    @Query("SELECT leg.* FROM leg,task on leg.task_code = task.task_code where leg.user_id = :userId and leg.is_uploaded = 0 and task.is_uploaded = 1")
    fun getLocalLegs(userId: Int): MutableList<Leg>

    /**
     * Returns an empty list when the task has no legs.
     */
    @Query("select * from leg where task_code = :taskCode")
    fun getTaskLegs(taskCode: String): MutableList<Leg>
}
