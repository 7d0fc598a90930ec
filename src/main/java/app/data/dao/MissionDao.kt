/*
 * Room DAO for Mission rows. Besides the missionId lookup and the task_code listing, it returns
 * the most recently modified mission for a device code and UAV type. It also returns a user's
 * missions whose is_uploaded is 0 while their linked sortie's is_uploaded is 1.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.Mission

/**
 * Mission DAO
 */
@Dao
interface MissionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMission(mission: Mission)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateMission(mission: Mission)

    /**
     * Null here makes the Mission insertOrUpdate helper insert instead of update.
     */
    @Query("select * from mission where mission_id = :missionId")
    fun getMissionById(missionId: Long): Mission?

    @Query("select * from mission where device_code = :deviceCode and uav_type_id = :typeId order by modify_time desc limit 1")
    fun getLatestMission(deviceCode: Int, typeId: Int): Mission?

    @Query("select mission.* from mission,sortie on mission.sortie_code = sortie.sortie_code where mission.user_id = :userId and sortie.is_uploaded = 1 and mission.is_uploaded = 0")
    fun getLocalMissions(userId: Int): MutableList<Mission>

    /**
     * Empty list when no mission carries the task code.
     */
    @Query("select * from mission where task_code = :taskCode")
    fun getTaskMissions(taskCode: String): MutableList<Mission>
}
