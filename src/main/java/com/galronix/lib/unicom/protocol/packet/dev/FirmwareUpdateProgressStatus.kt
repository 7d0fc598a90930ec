/*
 * Holds the integer codes carried in FirmwareUpdateProgressPacket. Progress gives the stage number
 * for its one-byte progress field, and Status gives the detailed code for its two-byte status
 * field. They are plain Int constants, so nothing in this object rejects a received value outside
 * these lists.
 */
package com.galronix.lib.unicom.protocol.packet.dev

/**
 * Both nested objects use the names IDLE, REQUEST_FIRMWARE_BACKEND, DOWNLOAD_FIRMWARE and
 * UPDATE_COMPLETE, with different values except IDLE (0 in both), so references need the Progress
 * or Status qualifier.
 */
object FirmwareUpdateProgressStatus{
    /**
     * Stages run from 0 to 6 in the order an update proceeds: idle, then request, download,
     * validation, processing, updating and completion.
     */
    object Progress{
        /**
         * 空闲
         */
        const val IDLE = 0
        /**
         * 请求下载固件
         */
        const val REQUEST_FIRMWARE_BACKEND = 1
        /**
         * 固件下载中
         */
        const val DOWNLOAD_FIRMWARE = 2
        /**
         * 固件验证中
         */
        const val VALIDATE_FIRMWARE = 3
        /**
         * 固件处理中
         */
        const val PROCESS_FIRMWARE = 4
        /**
         * 固件更新中
         */
        const val UPDATE_FIRMWARE = 5
        /**
         * 固件更新结束
         */
        const val UPDATE_COMPLETE = 6
    }
    /**
     * The hundreds digit of each code is the Progress stage it belongs to, e.g. 212 falls in
     * DOWNLOAD_FIRMWARE (2). In stages 1 to 4, the round x00 code means the stage is under way and
     * x10 and up are failures. In stage 5, codes 501–509 name the module being updated and 551–559
     * its failure, 50 higher, e.g. the spray module has 501 and 551. Codes up to 600 exceed one
     * byte, hence the two-byte status field.
     */
    object Status{
        /**
         * 空闲
         */
        const val IDLE = 0
        /**
         * 请求下载固件
         */
        const val REQUEST_FIRMWARE_BACKEND = 100
        /**
         * 后台无响应
         */
        const val BACKEND_NOT_RESPONSE = 110
        /**
         * 指定的固件版本不可获取
         */
        const val FIRMWARE_NOT_AVAILABLE = 111
        /**
         * 固件下载中
         */
        const val DOWNLOAD_FIRMWARE = 200
        /**
         * ADU不可下载
         */
        const val UNABLE_DOWNLOAD = 210
        /**
         * 固件下载异常中断
         */
        const val DOWNLOAD_ABORT = 211
        /**
         * 网络不稳定，需要重新下载
         */
        const val NETWORK_NOT_STABLE = 212
        /**
         * 固件验证中
         */
        const val FIRMWARE_VALID = 300
        /**
         * 固件校验失败
         */
        const val FIRMWARE_INVALID = 310
        /**
         * 固件版本校验失败
         */
        const val FIRMWARE_VERSION_NOT_MATCH = 311
        /**
         * 准备升级中
         */
        const val SYSTEM_READY_FOR_UPDATE = 400
        /**
         * 升级失败
         */
        const val FAIL_DISTRIBUTING = 410
        /**
         * 升级取消
         */
        const val FIRMWARE_UPDATE_ABORT = 411
        /**
         * 喷洒模块升级中
         */
        const val UPDATE_SPRAY_MODULE = 501
        /**
         * SBUS模块升级中
         */
        const val UPDATE_SBUS_MODULE = 502
        /**
         * DS模块升级中
         */
        const val UPDATE_DS_MODULE = 503
        /**
         * COMM模块升级中
         */
        const val UPDATE_COMM_MODULE = 504
        /**
         * 视觉导航模块升级中
         */
        const val UPDATE_VISION = 505
        /**
         * FC模块升级中
         */
        const val UPDATE_FC = 506
        /**
         * CC模块升级中
         */
        const val UPDATE_CC = 507
        /**
         * 地形测绘模块升级中
         */
        const val UPDATE_SURVEY = 508
        /**
         * 基站升级中
         */
        const val UPDATE_BASE_STATION = 509
        /**
         * 喷洒模块升级错误
         */
        const val SPRAY_MODULE_UPDATE_ERROR = 551
        /**
         * SBUS模块升级错误
         */
        const val SBUS_MODULE_UPDATE_ERROR = 552
        /**
         * DS模块升级错误
         */
        const val DS_MODULE_UPDATE_ERROR = 553
        /**
         * COMM模块升级错误
         */
        const val COMM_MODULE_UPDATE_ERROR = 554
        /**
         * VISION模块升级错误
         */
        const val VISION_MODULE_UPDATE_ERROR = 555
        /**
         * FC模块升级错误
         */
        const val FC_MODULE_UPDATE_ERROR = 556
        /**
         * CC模块升级错误
         */
        const val CC_MODULE_UPDATE_ERROR = 557
        /**
         * 测绘模块升级错误
         */
        const val SURVEY_UPDATE_ERROR = 558
        /**
         * 基站模块升级错误
         */
        const val BASE_STATION_MODULE_UPDATE_ERROR = 559
        /**
         * 升级完成
         */
        const val UPDATE_COMPLETE = 600
    }
}
