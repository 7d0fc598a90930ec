/*
 * Room DAO for PairRecord rows scoped by user_id: insert, update, list all or only unuploaded
 * records, and delete every record of a user.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.bean.PairRecord

@Dao
interface PairRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg pairRecord: PairRecord)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updatePairRecord(pairRecord: PairRecord)

    /**
     * Room stores Boolean as 0/1, so is_uploaded = 0 selects records whose upload flag is false.
     */
    @Query("SELECT * from PairRecord where user_id = :userId and is_uploaded = 0")
    fun getUnuploadedPairRecords(userId: Int): MutableList<PairRecord>

    @Query("SELECT * from PairRecord where user_id = :userId")
    fun queryPairs(userId: Int): MutableList<PairRecord>

    /**
     * Removes all of the user's records in one statement; if none match, nothing happens.
     */
    @Query("delete from PairRecord where user_id = :userId")
    fun deleteByUserId(userId: Int)
}
