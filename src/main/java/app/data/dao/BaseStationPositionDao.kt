/*
 * Room data-access interface for BaseStationPosition rows: single-entity insert, update and
 * delete, plus two lookups scoped to a user id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.BaseStationPosition

@Dao
interface BaseStationPositionDao {
    /**
     * REPLACE means an insert whose primary key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBaseStationPosition(baseStationPosition: BaseStationPosition)



    @Update
    fun updateBaseStationPosition(baseStationPosition: BaseStationPosition)

    @Delete
    fun deleteBaseStationPosition(baseStationPosition: BaseStationPosition)


    // 根据用户 ID 和 isDelete 标志查询基站位置信息
    @Query("SELECT * FROM BasestationPosition WHERE user_id = :userId and is_delete=:isDelete")
    fun findByUserAndDeleteFlag(userId: Long,isDelete: Boolean): MutableList<BaseStationPosition>

    /**
     * Returns null when nothing matches; if several rows match, Room hands back only the first
     * one.
     */
    @Query("SELECT * FROM BasestationPosition WHERE user_id = :userId and locationId=:locationId")
    fun findByUserAndLocation(userId: Long,locationId:Long): BaseStationPosition?
}
