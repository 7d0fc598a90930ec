package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 数据上传进度
 * */
abstract class DataUploadProgressPacket : BasePacket() {
    /**
     * 进程
     * */
    var progress: Int = DataUploadProgressStatus.Progress.IDLE

    /**
     * 状态
     * */
    var status: Int = DataUploadProgressStatus.Status.IDLE
}
