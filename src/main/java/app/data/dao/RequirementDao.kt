/*
 * Room DAO for Requirement rows, looked up by requirement_id or by requirement_code. One SQL
 * update keyed by code rewrites requirement_id and contract_id and sets is_uploaded to 1, so the
 * code stays a stable lookup while the id can change. Other queries list a user's requirements
 * (all or only unuploaded) and read the smallest requirement_id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.Requirement

/**
 * Requirement DAO
 */
@Dao
interface RequirementDao {
    /**
     * Empty list when the user has no requirements.
     */
    @Query("select * from Requirement where user_id = :userId")
    fun getRequirementsByUserId(userId: Int): MutableList<Requirement>

    /**
     * Null when no row has the code; if several do, Room returns the first row.
     */
    @Query("select requirement_id from Requirement where requirement_code = :requirementCode")
    fun getRequirementIdByCode(requirementCode: String): Int?

    @Query("update Requirement set requirement_id = :newRequirementId, contract_id =:contractId, is_uploaded = 1 where requirement_code = :requirementCode")
    fun updateRequirementIdByCode(
        requirementCode: String,
        newRequirementId: Int,
        contractId: String
    )

    /**
     * REPLACE overwrites an existing row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRequirement(requirement: Requirement)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateRequirement(requirement: Requirement)

    /**
     * limit 1 returns one row among duplicates, but without ORDER BY, SQLite decides which.
     */
    @Query("select * from Requirement where requirement_code = :requirementCode limit 1")
    fun getRequirementByCode(requirementCode: String): Requirement?

    @Query("SELECT * from Requirement where user_id = :userId and is_uploaded = 0")
    fun getLocalRequirement(userId: Int): MutableList<Requirement>

    /**
     * Null here makes the Requirement insertOrUpdate helpers insert and stamp createTime.
     */
    @Query("select * from Requirement where requirement_id = :requirementId")
    fun getRequirement(requirementId: Int): Requirement?

    @Query("select requirement_id from Requirement order by requirement_id ASC limit 1")
    fun getFirstRequirementId(): Int?
}
