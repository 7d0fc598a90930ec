/*
 * Holds one SDK expiry record parsed from JSON, with each SerializedName key equal to its property
 * name. Ids, publishType and remainDays default to -1 when they are missing, the times default to
 * 0 and the strings to empty.
 */
package com.galronix.gs.online.lib.repository.model

import com.google.gson.annotations.SerializedName

class SdkExpirationInfo {

    @SerializedName("id")
    var id: Int = -1
    @SerializedName("appTypeId")
    var appTypeId: Int = -1
    @SerializedName("status")
    var status = ""

    @SerializedName("expireTime")
    var expireTime: Long = 0

    @SerializedName("createAt")
    var createAt: Long = 0

    @SerializedName("updateAt")
    var updateAt: Long = 0
    @SerializedName("publishType")
    var publishType: Int = -1

    @SerializedName("remainDays")
    var remainDays: Int = -1

    @SerializedName("sdkName")
    var sdkName = ""

}
