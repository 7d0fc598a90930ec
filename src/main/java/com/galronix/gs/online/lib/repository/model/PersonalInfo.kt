/*
 * Holds one user's profile both as a Room row in the PersonalInfo table and as an object parsed
 * from JSON with Gson. Most annotated fields use the same snake_case name for the JSON key and the
 * column, so a parsed object can be stored as it is. Because the class has a no-argument
 * constructor, JSON keys that are absent keep their empty or zero defaults.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "PersonalInfo")
class PersonalInfo {

    @PrimaryKey
    var id: Int = 0

    @ColumnInfo(name = "real_name")
    @SerializedName(value = "real_name")
    var realName: String = ""

    @ColumnInfo(name = "user_name")
    @SerializedName(value = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "identity_no")
    @SerializedName(value = "identity_no")
    var identityNo: String = ""

    @SerializedName(value = "staff_num")
    @ColumnInfo(name = "staff_num")
    var staffNum: String = ""

    @SerializedName(value = "marital_status")
    @ColumnInfo(name = "marital_status")
    var maritalStatus: String = ""

    @SerializedName(value = "native_place")
    @ColumnInfo(name = "native_place")
    var nativePlace: String = ""

    @SerializedName(value = "account_type")
    @ColumnInfo(name = "account_type")
    var accountType: Int = 0

    @SerializedName(value = "use_client_type")
    @ColumnInfo(name = "use_client_type")
    var useClientType: String = ""

    @SerializedName(value = "team_name")
    @ColumnInfo(name = "team_name")
    var teamName: String = ""

    /**
     * These fields have no annotations, so the property name serves as both the JSON key and the
     * column name.
     */
    var avatar: String = ""
    var birthday: String = ""
    var gender: String = ""
    var education: String = ""
    var induction: String = ""
    var phone: String = ""
    var email: String = ""
    var status: String = ""

    var roles: String = ""
    var servs: String = ""

    var balance: Long = 0

    @ColumnInfo(name = "role_types")
    var roleTypes: String = ""

    @ColumnInfo(name = "unit_flag")
    var unitFlag: Int = 0

    /**
     * Stored as text, unlike balance, which is a Long.
     */
    @ColumnInfo(name = "pre_consume_amount")
    var preConsumeAmount: String = "" // 预消费金额
}
