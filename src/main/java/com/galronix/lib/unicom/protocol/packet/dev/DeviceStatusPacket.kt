package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 设备状态查询（上行）
 */
abstract class DeviceStatusPacket : BasePacket() {

    /**
     *  设备状态 见Bit 域描述
    Bit11~ 2 预留
    Bit1 模组重启：0：不需要；非0：需要
    Bit0 模组激活：0：否；1：是
     *
     */
    var serviceStatus: Long = 0

    /**
     * 移动网络搜索质量， 从高到低，表示如下：
    6：以太网连接
    5：优
    4：良
    3：高
    2：中
    1：差
    0：无信号
     *
     */
    var networkQuality: Int = 0

    /**
     * 操作模式 生产模式：0x00 测试模式：0x01 恢复出厂：0x02 正常模式：0x03 模组管理：0x04 低功耗模式：0x05 In-Service Firmware更新：0x06 预留：其他 模式描述
     *
     */
    var operationMode: Int = 0

    /**
     * Setting 设置项（Comms特征由暂停状态上升沿取消，Bit0~Bit3由正常运行上升沿取消），见Bit 域描述
    Bit3 GPS RTK状态：0：关，1：开
    Bit2 LBT状态： 0：关，1：开
    Bit1 GPS状态：0：关，1：开
    Bit0 GPS跳频状态：0：关，1：开
    Bit7~4 预留
     *
     */
    var operationSetting: Long = 0

    /**
     * 电池电压（1mV）
     *
     */
    var batteryVoltage: Int = 0

    /**
     * 电池电量（1%）
     * 0xFF 表示 “N/A”
     *
     */
    var batterySoc: Int = 0

    /**
     * 电池剩余时间（minute）
     * 0：即将耗尽
     * 0xFFFF：无限
     *
     */
    var batteryRemainingMinute: Int = 0

    /**
     * 温度（℃）
     *
     */
    var temperature: Int = 0

    /**
     * 0x00 暂停状态
     *  0x01 AUX 正常运行状态
     * 其他 预留
     *
     */
    var localMode: Int = 0

    /**
     * 模组模式
     * GPP：0x00
     * SQN：0x01
     * 管理模式：0x04
     * 其他：预留
     *
     */
    var modemMode: Int = 0

    /**
     * Modem Group ID
     *
     */
    var modemGroupId: Long = 0
}
