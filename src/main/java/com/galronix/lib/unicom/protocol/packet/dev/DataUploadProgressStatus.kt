/*
 * Named codes for the progress byte and the status field of the upload progress packet; both sets
 * start at IDLE = 0, the packet's default.
 */
package com.galronix.lib.unicom.protocol.packet.dev

object DataUploadProgressStatus {
    object Progress {
        const val IDLE: Int = 0//空闲
        const val PREPARING_DATA: Int = 1//准备中
        const val DATA_READY: Int = 2//准备就绪
    }


    object Status {
        const val IDLE: Int = 0//空闲
        const val FAIL_PREPARE: Int = 101//准备失败
        const val DATA_READY_UPLOAD: Int = 200//数据准备完成等待上传
        const val DATE_NOT_READY_UPLOAD: Int = 210//数据准备未完成、上传中
    }

}
