/*
 * Room DAO for Field rows: reads by field_id, lists by requirement_id or upload flag, and raw SQL
 * updates that rewrite field_id or requirement_id in place while stamping modify_time.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.Field

@Dao
interface FieldDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertField(field: Field)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateField(field: Field)

    @Query("select * from Field where field_id = :fieldId")
    fun getField(fieldId: Int): Field?

    @Query("select * from Field  WHERE requirement_id = :requirementId")
    fun getFields(requirementId: Int): MutableList<Field>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateFields(field: List<Field>)

    /**
     * Only field_id and modify_time change; every other column, including update_time, keeps its
     * stored value.
     */
    @Query("update Field set field_id = :newFieldId,modify_time = :modifyTime where field_id = :oldFieldId")
    suspend fun updateFieldIdAndModifyTime(oldFieldId: Int, modifyTime: Long, newFieldId: Int)

    /**
     * One statement moves every field of oldRequirementId to newRequirementId, giving all of them
     * the same contractId and modifyTime.
     */
    @Query("update Field set requirement_id = :newRequirementId, contract_id = :contractId,modify_time = :modifyTime where requirement_id =:oldRequirementId")
    suspend fun updateRequirementAndContract(oldRequirementId: Int, newRequirementId: Int, modifyTime: Long, contractId: Int)

    @Query("select * from Field where is_uploaded = :isUploaded")
    fun findByUploadedFlag(isUploaded: Boolean = false): MutableList<Field>


    /**
     * Smallest field_id in the table, or null when the table is empty.
     */
    @Query("select field_id from Field order by field_id ASC limit 1")
    fun getFirstFieldId(): Int?
}
