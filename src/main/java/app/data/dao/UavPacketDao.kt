/*
 * Room access to UavPacket rows. It offers single-row insert, update and delete, and reads a
 * task's packets filtered by message_type, with defaults of 1 for positions and 103 for spot
 * positions. It can reset the upload flag on every packet at once. Its batch read joins Mission
 * and returns packets not yet uploaded whose mission is already uploaded, oldest timestamp first,
 * at most limit rows.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.UavPacket

/**
 * 无人机数据包dao
 */
@Dao
interface UavPacketDao {

    @Insert
    fun insertUavPacket(uavPacket: UavPacket)

    @Update
    fun updateUavPacket(uavPacket: UavPacket)

    @Delete
    fun deleteUavPacket(uavPacket: UavPacket)

    // 通过任务号和语句类型，查询无人机位置报文数据
    @Query("SELECT * FROM UavPacket WHERE task_code = :taskCode and message_type =:messageType")
    fun getTaskUavPositions(taskCode: String, messageType: Int = 1): List<UavPacket>

    // 通过任务号和语句类型，查询无人机点喷位置报文数据
    @Query("SELECT * FROM UavPacket WHERE task_code = :taskCode and message_type =:messageType")
    fun getTaskUavSpotPositions(taskCode: String, messageType: Int = 103):List<UavPacket>

    // 把所有数据包的上传状态设为 isUploaded
    @Query("UPDATE UavPacket SET is_uploaded = :isUploaded")
    fun updateNoUpload(isUploaded:Boolean = false)

    // 获取 mission 是已上传，UavPacket还没有上传的,有限数量的数据
    @Query("SELECT uavPacket.* FROM uavPacket,mission on uavPacket.mission_id = mission.mission_id WHERE mission.is_uploaded = 1 and uavPacket.is_uploaded = :isUploaded ORDER BY uavPacket.timestamp ASC LIMIT :limit")
    fun getLimitedUavPackets(limit:Int, isUploaded: Boolean = false):List<UavPacket>

}
