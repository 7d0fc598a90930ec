/*
 * Holds the same lists and userId as Fields, without messageType.
 */
package com.galronix.biz.offline.protocol.model

data class ShareData(
    val fields:List<ShareField>,
    val requires:List<ShareRequirement>,
    val userId:String
)
