package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 *
 * 参数版本信息
 *
 */
abstract class DeviceSettingPacket : BasePacket() {
    /**
     * 设备内嵌的MCU 固件程序版本号，按以下格式表示： 最高地址字节 预留， 中间字节（主） 主版本号， 最低地址字节 修订版本号
     */
    var firmwareVersion: Int = 0

    /**
     * 协议版本号，按以下格式表示： 最高两比特 预留，
     *
     *
     * 次高四比特 子版本好 ，
     *
     *
     * 最低两比特 主版本号， 00：V1(DCP)，01：V2(GSMA)， 11：其他。
     */
    var protocolNum: Int = 0

    /**
     * 操作模式 生产模式：0x00 测试模式：0x01 恢复出厂：0x02 正常模式：0x03 模组管理：0x04 低功耗模式：0x05 In-Service Firmware更新：0x06 预留：其他 undefined/NULL，值表示不可用。
     */
    var operationMode: Int = 0

    /**
     * Setting Bit3 GPS RTK状态：0：关，1：开 Bit2 LBT状态：0：关，1：开 Bit1 GPS状态：0：关，1：开 Bit0 GPS跳频状态：0：关，1：开 Bit7-4 预留
     */
    var setting: Long = 0

    /**
     * 运行剩余时间（小时） 0：即将耗尽 0XFFFF：无限
     */
    var remainingTime: Int = 0

    /**
     * Formats the three version bytes lowest first, e.g. 0x030201 gives "1.2.3"; the top byte of
     * the Int is ignored.
     */
    val firmwareVersionStr: String
        get() {
            val firmVer = firmwareVersion
            val ver1 = 0x000000FF and firmVer
            // shr binds tighter than and in Kotlin infix order here only because both are infix
            // with equal precedence, evaluated left to right, so the mask is applied before
            // shifting.
            val ver2 = 0x0000FF00 and firmVer shr 8
            val ver3 = 0x00FF0000 and firmVer shr 16
            return "$ver1.$ver2.$ver3"
        }
}
