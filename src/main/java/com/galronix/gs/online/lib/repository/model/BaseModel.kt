/*
 * Columns inherited by entities such as Field: owner user id, an upload flag and four timestamps.
 * Instances are Serializable and are also typed as Event.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo

import com.galronix.gs.online.common.util.Event

import java.io.Serializable

open class BaseModel : Serializable,Event{
    @ColumnInfo(name = "user_id")
     var userId = 0

    @ColumnInfo(name = "is_uploaded")
    var isUploaded = false

    @ColumnInfo(name = "update_time")
    var updateTime : Long = 0

    //房间数据库中的创建时间
    @ColumnInfo(name = "create_time")
    var createTime : Long = 0

    @ColumnInfo(name = "modify_time")
    var modifyTime : Long = 0
}
