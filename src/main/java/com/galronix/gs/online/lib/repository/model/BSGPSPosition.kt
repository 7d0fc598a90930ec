/*
 * A GPS fix record: coordinates with a standard deviation per axis, acquisition time and type, and
 * a name and service id. Room maps it to a table named BSGPSPosition, and Gson reads and writes
 * JSON using the SerializedName keys.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
class BSGPSPosition {
    /**
     * Stays null until insert, so the autoGenerate key can assign it; the JSON key is id.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    var positionId : Int?=null
    @ColumnInfo(name = "location_id")
    var locationId : Int = 0
    @ColumnInfo(name = "acq_time")
    var acqTime : Int = 0
    var latitude : Double = 0.toDouble()
    var longitude : Double = 0.toDouble()
    var altitude : Double = 0.toDouble()
    @ColumnInfo(name = "latitude_std")
    var latitudeStd : Float = 0.toFloat()
    @ColumnInfo(name = "longitude_std")
    var longitudeStd : Float = 0.toFloat()
    @ColumnInfo(name = "altitude_std")
    var altitudeStd : Float = 0.toFloat()
    @ColumnInfo(name = "position_acq_type")
    var positionAcqType : Int = 0
    var name : String = ""
    /**
     * The JSON key servsId and the column name service_id both map to this property.
     */
    @SerializedName(value = "servsId")
    @ColumnInfo(name = "service_id")
    var serviceId : String = ""
}
