/*
 * Describes one work requirement, stored in the Requirement table and usable wherever
 * java.io.Serializable is required. Rows are keyed by the pair of requirement_id and
 * requirement_code. An index over user_id, requirement_id and requirement_name serves lookups by
 * those columns.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Neither key part is generated, so two rows with the same id but different codes are distinct.
 */
@Entity(
        tableName = "Requirement",
        primaryKeys = ["requirement_id", "requirement_code"],
        indices = [Index("user_id", "requirement_id", "requirement_name")]
)
class Requirement : BaseModel(), Serializable {

    @ColumnInfo(name = "requirement_id")
    var requirementId: Int = 0

    @ColumnInfo(name = "requirement_code")
    var requirementCode: String = ""

    @ColumnInfo(name = "contract_type")
    var contractType: String = "0"

    @ColumnInfo(name = "requirement_name")
    var requirementName: String = ""

    @ColumnInfo(name = "work_address")
    var workAddress: String = ""

    @ColumnInfo(name = "work_date")
    var workDate: String = ""

    @ColumnInfo(name = "contract_id")
    var contractId: String = ""

    @ColumnInfo(name = "r_type")
    var rType: String = ""

    @ColumnInfo(name = "contact_name")
    var contactName: String = ""

    @ColumnInfo(name = "contact_tel")
    var contactTel: String = ""

    @ColumnInfo(name = "field_num")
    var fieldNum: Int = 0

    /**
     * The JSON key salesN maps to the column sales_name. Fields without SerializedName use the
     * property name in JSON, so requirementName is read from requirementName, not from
     * requirement_name.
     */
    @ColumnInfo(name = "sales_name")
    @SerializedName("salesN")
    var salesName: String = ""

    @ColumnInfo(name = "sales_tel")
    var salesTel: String = ""

    /**
     * Read from the JSON key servsId and stored in the column server_id.
     */
    @ColumnInfo(name = "server_id")
    @SerializedName("servsId")
    var serverId: Int = 0

    @ColumnInfo(name = "crop_type")
    var cropType: String = ""

    /**
     * With no name given, the column is named status, after the property.
     */
    @ColumnInfo
    var status: Int = 0

    /*农场总面积*/
    @ColumnInfo(name = "field_area")
    var fieldTotalArea: Float = 0f
}
