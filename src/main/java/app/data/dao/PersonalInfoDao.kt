/*
 * Room DAO for PersonalInfo rows keyed by the id column, with insert, update, lookup by that id
 * and delete.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.PersonalInfo

/**
 * 登录之后的信息
 */
@Dao
interface PersonalInfoDao {
    /**
     * With REPLACE, a second insert for the same id overwrites the stored row rather than
     * throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPersonalInfo(personalInfo: PersonalInfo)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updatePersonalInfo(personalInfo: PersonalInfo)

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM PersonalInfo WHERE id = :userId")
    fun getInfoByUserId(userId: Int): PersonalInfo?

    @Query("DELETE FROM PersonalInfo WHERE id = :userId")
    fun deleteById(userId: String)
}
