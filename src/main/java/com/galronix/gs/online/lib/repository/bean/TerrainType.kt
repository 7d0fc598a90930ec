/*
 * Serializable terrain entry. Gson reads and writes it with the JSON keys landformName and
 * landformId, and value keeps its own name.
 */
package com.galronix.gs.online.lib.repository.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TerrainType : Serializable {
    var value: Int = 0

    @SerializedName("landformName")
    var terrainName: String = ""

    @SerializedName("landformId")
    var terrainId: String = ""
}
