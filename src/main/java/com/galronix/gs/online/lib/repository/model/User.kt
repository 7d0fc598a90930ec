/*
 * Room row in the User table that holds one account's identity, login tokens, login type and
 * latest task code, keyed by userId.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "User")
class User {

    // system data
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    var userId: String = ""

    @ColumnInfo(name = "user_name")
    var name = "12300000000"

    @ColumnInfo(name = "create_time")
    var createTime = 0L

    @ColumnInfo(name = "update_time")
    var updateTime = 0L

    // login data
    @ColumnInfo(name = "token")
    var token: String? = null

    @ColumnInfo(name = "refursh_token")
    var refurshToken: String? = null

    @ColumnInfo(name = "login_type")
    var loginType = 0

    @ColumnInfo(name = "latest_task_code")
    var latestTaskCode: String? = null
}
