/*
 * A table of fault ids, each with an integer type code, keyed by the id column.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class FaultDict {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id : Int = 0
    @ColumnInfo(name = "type")
    var type : Int = 0
}
