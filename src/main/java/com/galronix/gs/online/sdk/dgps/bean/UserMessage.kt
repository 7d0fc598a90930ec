/*
 * Holds a user's id and names; the SerializedName annotations map snake_case JSON keys onto these
 * camelCase properties for Gson.
 */
package com.galronix.gs.online.sdk.dgps.bean

import com.google.gson.annotations.SerializedName

class UserMessage {

    var id: Long = 0

    @SerializedName("staff_num")
    var staffNum: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("real_name")
    var realName: String? = null


}
