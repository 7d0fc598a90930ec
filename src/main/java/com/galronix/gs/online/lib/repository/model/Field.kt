/*
 * A plot entity stored in the table Field, keyed by field_id, that inherits user, upload and
 * timestamp columns from BaseModel. Boundary, barrier, geofence and hand-drawn route shapes are
 * kept as strings. Crop and terrain types are stored through Room type converters.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters

import com.galronix.gs.online.lib.repository.bean.CropType
import com.galronix.gs.online.lib.repository.bean.TerrainType

import app.task.convert.CropTypeConverter
import app.task.convert.TerrainTypeConverter
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The single composite index starts with user_id, so SQLite uses it for queries that filter on
 * user_id first. A query filtering only on requirement_id or is_bind cannot use it.
 */
@Entity(
    tableName = "Field",
    primaryKeys = ["field_id"],
    indices = [Index(value = ["user_id", "requirement_id", "field_id", "field_name", "is_bind"])]
)
class Field : BaseModel(), Serializable {

    @ColumnInfo(name = "field_id")
    @SerializedName("id")
    var fieldId: Int = 0 //地块ID

    @ColumnInfo(name = "field_code")
    var fieldCode: String = ""

    @ColumnInfo(name = "field_name")
    var fieldName: String = ""

    /**
     * The JSON key is cropShapeType. The column holds whatever CropTypeConverter produces for the
     * CropType value.
     */
    @ColumnInfo(name = "crop_type")
    @SerializedName("cropShapeType")
    @TypeConverters(CropTypeConverter::class)
    var cropType: CropType? = null

    @ColumnInfo(name = "border_data")
    var borderData: String = "" // 边界点数据

    @ColumnInfo(name = "ch_type")
    var chType: String = "" // 参考路径

    @ColumnInfo(name = "barrier_path")
    var barrierPath: String = "" // 障碍区 点的集合

    @ColumnInfo(name = "barrier_area")
    var barrierAreaTotal: Float=0f

    @ColumnInfo(name = "geofence_path")
    var geofencePath: String = ""

    @ColumnInfo
    var latitude: Double = 0.0

    @ColumnInfo
    var longitude: Double = 0.0

    @ColumnInfo
    var distance : Float=0f

    //预估的面积
    @ColumnInfo(name = "estimate_area")
    var estimateArea: Float = 0.0f

    @ColumnInfo(name = "param_json")
    var paramJson: String? = null

    /**
     * The JSON key isUsed maps to useState, which is stored as an Int, not a Boolean.
     */
    @SerializedName("isUsed")
    @ColumnInfo(name = "use_state")
    var useState: Int = 0

    /**
     * Stored as a string, and the default is the text "0", not an empty string.
     */
    @ColumnInfo(name = "contract_id")
    var contractId: String = "0"

    @ColumnInfo
    var slope: Int = 0

    @ColumnInfo(name = "slope_rate")
    var slopeRate: Int = 0

    /**
     * The JSON key is landform. The value is stored through TerrainTypeConverter, and null is
     * allowed.
     */
    @SerializedName("landform")
    @ColumnInfo(name = "terrain_type")
    @TypeConverters(TerrainTypeConverter::class)
    var terrainType: TerrainType? = null

    @ColumnInfo(name = "is_bind")
    var isBind: Boolean = false

    @ColumnInfo(name = "requirement_id")
    var requirementId: Int = 0

    @ColumnInfo(name = "bind_time")
    var bindTime: Long = 0

    @ColumnInfo(name = "update_at")
    var updateAt: Long = 0

    /**
     * With no ColumnInfo name, the column is named source. The value is nullable but starts at -1.
     */
    var source: Int? = -1

    @ColumnInfo(name = "coordinate_system")//坐标系
    var coordinateSystem: Int = 1

    @ColumnInfo(name = "combine_poly")
    @SerializedName("isCombinePoly")
    var combinePoly: Int = 0 //当地块为联合作业地块的时候，此值为1

    @ColumnInfo(name = "compoly_json")
    var compolyJson: String? = null//联合作业地块时地块关系的json

    //物理地块手绘区域电子围栏
    @ColumnInfo
    var handDrawnRouteJson: String? = null

    @ColumnInfo
    var layerName: String? = null
}
