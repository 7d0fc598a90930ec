package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "BasestationPosition")
class BaseStationPosition {
    @PrimaryKey(autoGenerate = false)
    @SerializedName("location_id")
    var locationId: Long = 0

    @Expose
    @ColumnInfo(name = "base_station_id")
    var baseStationId: Long = 0

    @Expose
    @ColumnInfo(name = "acquisition_type")
    var acquisitionType: Int = 0

    /**
     * The column name is spelled remaining_acquisitio_time. Renaming it changes the table schema,
     * which Room then checks against the version.
     */
    @Expose
    @ColumnInfo(name = "remaining_acquisitio_time")
    var remainingAcquisitionTime: Int = 0

    @Expose
    @ColumnInfo(name = "elapseAcquisition_time")
    var elapseAcquisitionTime: Int = 0

    @Expose
    @ColumnInfo(name = "acquisition_status")
    var acquisitionStatus: Int = 0

    @Expose
    @ColumnInfo(name = "error_code")
    var errorCode: Long = 0

    @Expose
    @ColumnInfo(name = "latitude")
    var latitude: Double = 0.0

    @Expose
    @ColumnInfo(name = "longitude")
    var longitude: Double = 0.0

    @Expose
    @ColumnInfo(name = "altitude")
    var altitude: Double = 0.0

    @Expose
    @ColumnInfo(name = "latitude_std")
    var latitudeStd: Float = 0f

    @Expose
    @ColumnInfo(name = "longitude_std")
    var longitudeStd: Float = 0f

    @Expose
    @ColumnInfo(name = "distance")
    var distance: Double = 0.0

    @Expose
    @ColumnInfo(name = "altitude_std")
    var altitudeStd: Float = 0f

    @Expose
    @ColumnInfo(name = "name")
    var name: String = ""

    /**
     * Defaults to -1 rather than 0, so a record saved before a user is set is not attributed to
     * user id 0.
     */
    @Expose
    @ColumnInfo(name = "user_id")
    var userId: Long = -1 // 登录用户 id

    @Expose
    @ColumnInfo(name = "is_delete")
    var isDelete = false

    @Expose
    @ColumnInfo(name = "create_time")
    var createTime: Long = 0 // 记录存储时间

    @Expose
    @ColumnInfo(name = "updateAt")
    var updateAt: Long = 0 // 数据产生时间

    @Expose
    @ColumnInfo(name = "precise_position_service_inuse")
    var precisePositionServiceInUse: Int = 0

}
