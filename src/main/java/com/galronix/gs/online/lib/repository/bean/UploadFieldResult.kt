/*
 * Immutable field-upload result; data class supplies equals, hashCode and copy.
 */
package com.galronix.gs.online.lib.repository.bean

data class UploadFieldResult(
    val fieldId:Int,
    val fieldName:String,
    val update_at:Long
)
