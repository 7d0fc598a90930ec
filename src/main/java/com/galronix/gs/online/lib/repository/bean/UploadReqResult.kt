/*
 * Immutable requirement-upload result with ids, code, and create and update times.
 */
package com.galronix.gs.online.lib.repository.bean

data class UploadReqResult(
    val requirementId:Int,
    val contractId:Int,
    val requirementCode:String,
    val createAt:Long,
    val updateAt:Long
)
