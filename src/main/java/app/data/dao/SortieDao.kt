/*
 * Room DAO for Sortie rows keyed by sortie_code, with lookups by mission and task, a list insert,
 * and the newest sortie per device and UAV type. A join lists a user's sorties whose is_uploaded
 * is 0 while their leg's is_uploaded is 1.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.Sortie

/**
 * Sortie DAO
 */
@Dao
interface SortieDao {

    @Query("select * from Sortie where sortie_code = :sortieCode")
    fun getSortieByCode(sortieCode: String): Sortie?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSorties(sortie: List<Sortie>)

    /**
     * Matches on the primary key; with no matching row, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSortie(sortie: Sortie)

    /**
     * If several sorties share the missionId, only the first row SQLite yields is returned.
     */
    @Query("SELECT * FROM Sortie WHERE mission_id = :missionId")
    fun getSortieByMissionId(missionId: Long): Sortie?

    @Query("SELECT sortie.* FROM sortie,leg on sortie.leg_code = leg.leg_code where sortie.user_id = :userId and leg.is_uploaded = 1 and sortie.is_uploaded = 0")
    fun getLocalSorties(userId: Int): MutableList<Sortie>

    /**
     * Empty list when no sortie has that task code.
     */
    @Query("select * from Sortie where task_code = :taskCode")
    fun getTaskSorties(taskCode: String): MutableList<Sortie>

    /**
     * Sorting by modify_time descending and keeping one row gives the newest match. Ties pick any
     * one of them, and the result is null when nothing matches.
     */
    @Query("SELECT * FROM Sortie where device_code =:deviceCode and uav_type_id = :typeId order by modify_time desc limit 1")
    fun getLatestSortie(deviceCode: Int, typeId: Int): Sortie?
}
