/*
 * A Serializable crop type whose cropName and cropId are filled by Gson from the JSON keys
 * typeName and typeId.
 */
package com.galronix.gs.online.lib.repository.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CropType : Serializable {
    /**
     * valueID
     */
    var value = 0

    @SerializedName("typeName")
    var cropName = ""

    @SerializedName("typeId")
    var cropId = ""
}
