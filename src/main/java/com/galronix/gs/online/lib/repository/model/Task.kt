/*
 * Stores a task in the Room table Task and serves as its Gson JSON model, keyed by the
 * caller-supplied taskCode. flightParams, pathPlanData and taskState pass through type converters.
 * @Ignore fields live only in memory, and @Transient fields are dropped from Gson output, while
 * those that also carry @ColumnInfo are still stored.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.galronix.app.gs.lib.routeplan.croute.RoutePlan
import com.galronix.gs.online.lib.repository.bean.FlightParams
import app.task.convert.FlightParamsConverter
import app.task.convert.RoutePlanConverter
import app.task.convert.WorkStatusConverter
import com.google.gson.annotations.SerializedName

/**
 * The index helps filters that start at user_id and then take task_code, requirement_id and
 * field_id in that order; a filter on field_id alone cannot use it.
 */
@Entity(
    tableName = "Task",
    indices = [Index(value = ["user_id", "task_code", "requirement_id", "field_id"])]
)
@Keep
class Task : BaseModel() {
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "task_code")
    var taskCode: String = ""

    @ColumnInfo(name = "field_id")
    var fieldId: Int = 0

    /**
     * Neither stored nor serialized, so legs must be rebuilt after a load or parse.
     */
    @Ignore
    @Transient
    var legs = ArrayList<Leg>()

    @ColumnInfo(name = "field_code")
    var fieldCode: String = ""

    @ColumnInfo(name = "imei")
    var imei: String = ""

    @ColumnInfo(name = "uav_type_id")
    @SerializedName("typeId")
    var uavTypeId = 0

    @ColumnInfo(name = "fly_params")
    @SerializedName("flyParams")
    @TypeConverters(FlightParamsConverter::class)
    var flightParams = FlightParams()

    @ColumnInfo(name = "gs_version")
    var gsVersion: String? = null

    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0


    @ColumnInfo(name = "requirement_id")
    var requirementId: Int = 0

    @Ignore
    var manualField: ManualField? = null


    @ColumnInfo(name = "takeoff_point")
    var takeoffPoint: String? = null

    @ColumnInfo(name = "work_mode")
    var workMode: Int = 0

    @ColumnInfo(name = "ref_border")
    var refBorder: String? = null


    @Transient
    @ColumnInfo(name = "is_added")
    var isAdded = false

    @ColumnInfo(name = "path_plan_data")
    @TypeConverters(RoutePlanConverter::class)
    var pathPlanData: RoutePlan? = null

    @ColumnInfo(name = "task_state")
    @TypeConverters(WorkStatusConverter::class)
    var taskState: WorkStatus = WorkStatus.EXCUTING

    @ColumnInfo(name = "start_at")
    var startAt: Long? = null
    @ColumnInfo(name = "finish_at")
    var finishAt: Long? = null

    @ColumnInfo(name = "report_time")
    var reportTime: Long = 0


    @ColumnInfo(name = "error_code")
    @Transient
    var errorCode: String? = null

    // Setting the field also keeps fieldId in sync
    @Ignore
    @Transient
    var field: Field = Field()
        set(value) {
            // Inside this setter the name field means the backing field, so this line stores the
            // value without recursion; setting fieldId directly leaves field unchanged.
            field = value
            fieldId = value.fieldId
        }
}
