/*
 * Fills the PacketMatchs table with the packet classes listed here, keyed by the message type byte
 * at offset 8. initProtocols has to run before parsing, because PacketMatchs returns UnknowPacket
 * for any type with no registered matcher. Every entry uses protocol number 0, so each applies to
 * any non-negative protocol number. Variants such as the v1 and v2 network and FTP status packets
 * are told apart by separate type bytes, not by protocol number. Operation commands share type
 * 0xc9 and are told apart by the bytes at offsets 10 and 11.
 */
package com.galronix.lib.unicom.protocol.parse

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.app.DeviceOperationCommandPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.DeviceStatusRequestPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.GpsDifferentialPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.LocalModeCommandPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.PairRequestPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.ProgramDevicePacketImpl
import com.galronix.lib.unicom.protocol.packet.app.SpreaderCalibrationCommandPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.SpreaderCalibrationResultPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.SyncPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.SystemSettingPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.DataUploadCompletePacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.DataUploadToAppPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.FirmwareUpdateRestartImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.FirmwareUpdateViaBackendPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.StartSurveyPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.StopSurveyPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.WifiConnectDeviceApPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.WifiConnectPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.BTAuthResponsePacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationAcquisitionStatusNoAckPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationOperationStatusNoAckPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationPositionPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.DataUploadProgressPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.DeviceFaultReportImpl
import com.galronix.lib.unicom.protocol.packet.dev.DevicePositionNoAckPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.DevicePositionPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.DeviceSettingPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.DeviceStatusPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket_v2Impl
import com.galronix.lib.unicom.protocol.packet.dev.FirmwareUpdateProgressPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.LocalModeCommandResponsePacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket_v2Impl
import com.galronix.lib.unicom.protocol.packet.dev.OperationCommandResponsePacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.SpreadCalibrationResponsePacketImpl

object PacketProtocols {
    /**
     * Each call here with empty offset arrays matches any buffer of its type. Under 0xc9 the
     * operation entries all share offsets 10 and 11, so the comparator ranks them equal and they
     * keep registration order. The generic DeviceOperationCommandPacketImpl entry has no offsets
     * and is registered after them, so it sorts last and is returned only when no command byte
     * matched. The value 0xe0 serves as the FirmwareUpdateViaBackendPacketImpl command under 0xc9
     * and as the PairRequestPacketImpl message type; they sit in different map entries and do not
     * collide.
     */
    fun initProtocols(){
        /**
         * APP->设备来源的包
         */
        //上传数据完成
        addOperationMatch(DataUploadCompletePacketImpl::class.java,0xf2)
        //开始任务
        addOperationMatch(StartSurveyPacketImpl::class.java,0x01)
        //停止任务
        addOperationMatch(StopSurveyPacketImpl::class.java,0x02)
        //上传数据
        addOperationMatch(DataUploadToAppPacketImpl::class.java,0xf1)
        //连接wifi热点
        addOperationMatch(WifiConnectPacketImpl::class.java,0xd1)
        //固件升级
        addOperationMatch(FirmwareUpdateRestartImpl::class.java,0xef)
        //连接设备的wifi热点
        addOperationMatch(WifiConnectDeviceApPacketImpl::class.java,0xd5)
        // A second command code, 0xd6, maps to the same class as 0xd5, so either code yields a
        // WifiConnectDeviceApPacketImpl.
        addOperationMatch(WifiConnectDeviceApPacketImpl::class.java,0xd6)
        //通过后台升级
        addOperationMatch(FirmwareUpdateViaBackendPacketImpl::class.java,0xe0)
        //请求设备信息
        PacketMatchs.addPacketMatch(DeviceStatusRequestPacketImpl::class.java,0xc7,0, intArrayOf(),intArrayOf())
        //时间同步
        PacketMatchs.addPacketMatch(SyncPacketImpl::class.java,0xc5,0, intArrayOf(),intArrayOf())
        //通用操作
        PacketMatchs.addPacketMatch(DeviceOperationCommandPacketImpl::class.java,0xc9,0, intArrayOf(),intArrayOf())
        //本地模式
        PacketMatchs.addPacketMatch(LocalModeCommandPacketImpl::class.java,0xcb,0, intArrayOf(),intArrayOf())
        //校准结果
        PacketMatchs.addPacketMatch(SpreaderCalibrationResultPacketImpl::class.java,0xd2,0, intArrayOf(),intArrayOf())
        //差分
        PacketMatchs.addPacketMatch(GpsDifferentialPacketImpl::class.java,0x41,0, intArrayOf(),intArrayOf())
        //身份认证->配对请求
        PacketMatchs.addPacketMatch(PairRequestPacketImpl::class.java,0xe0,0, intArrayOf(),intArrayOf())
        //通用配置设置
        PacketMatchs.addPacketMatch(SystemSettingPacketImpl::class.java,0xc3,0, intArrayOf(),intArrayOf())
        //开始校准
        PacketMatchs.addPacketMatch(SpreaderCalibrationCommandPacketImpl::class.java,0xd0,0, intArrayOf(),intArrayOf())
        //固件烧录(app->factory)
        PacketMatchs.addPacketMatch(ProgramDevicePacketImpl::class.java,0xc1,0, intArrayOf(),intArrayOf())
        /**
         *设备->APP来源的包
         */
        //上报基站位置
        PacketMatchs.addPacketMatch(BaseStationPositionPacketImpl::class.java,0x90,0, intArrayOf(),intArrayOf())
        //故障
        PacketMatchs.addPacketMatch(DeviceFaultReportImpl::class.java,0xba,0, intArrayOf(),intArrayOf())
        //状态
        PacketMatchs.addPacketMatch(DeviceStatusPacketImpl::class.java,0x83,0, intArrayOf(),intArrayOf())
        //通用配置
        PacketMatchs.addPacketMatch(DeviceSettingPacketImpl::class.java,0x81,0, intArrayOf(),intArrayOf())
        //采集状态上报
        PacketMatchs.addPacketMatch(BaseStationAcquisitionStatusNoAckPacketImpl::class.java,0x07,0, intArrayOf(),intArrayOf())
        //本地模式命令响应
        PacketMatchs.addPacketMatch(LocalModeCommandResponsePacketImpl::class.java,0x8b,0, intArrayOf(),intArrayOf())
        //通用操作命令响应
        PacketMatchs.addPacketMatch(OperationCommandResponsePacketImpl::class.java,0x87,0, intArrayOf(),intArrayOf())
        //固件升级进度
        PacketMatchs.addPacketMatch(FirmwareUpdateProgressPacketImpl::class.java,0xa0,0, intArrayOf(),intArrayOf())
        //基站状态上报
        PacketMatchs.addPacketMatch(BaseStationOperationStatusNoAckPacketImpl::class.java,0x06,0, intArrayOf(),intArrayOf())
        //设备位置传输，不需要回复
        PacketMatchs.addPacketMatch(DevicePositionNoAckPacketImpl::class.java,0x05,0, intArrayOf(),intArrayOf())
        //鉴权
        PacketMatchs.addPacketMatch(BTAuthResponsePacketImpl::class.java,0x89,0, intArrayOf(),intArrayOf())
        //设备上传数据进度
        PacketMatchs.addPacketMatch(DataUploadProgressPacketImpl::class.java,0xa2,0, intArrayOf(),intArrayOf())
        //FTP状态(v1)
        PacketMatchs.addPacketMatch(FTPInfoStatusPacketImpl::class.java,0xb2,0, intArrayOf(),intArrayOf())
        //网络状态(v2)
        PacketMatchs.addPacketMatch(NetworkStatusPacket_v2Impl::class.java,0xbe,0, intArrayOf(),intArrayOf())
        //网络状态(v1)
        PacketMatchs.addPacketMatch(NetworkStatusPacketImpl::class.java,0xb0,0, intArrayOf(),intArrayOf())
        //校准过程中发送的数据
        PacketMatchs.addPacketMatch(SpreadCalibrationResponsePacketImpl::class.java,0xa6,0, intArrayOf(),intArrayOf())
        //设备ＧＰＳ定位
        PacketMatchs.addPacketMatch(DevicePositionPacketImpl::class.java,0x85,0, intArrayOf(),intArrayOf())
        //FTP状态
        PacketMatchs.addPacketMatch(FTPInfoStatusPacket_v2Impl::class.java,0xbc,0, intArrayOf(),intArrayOf())
    }


    /**
     * The 2-byte operation command follows the 10-byte header (bytes 10-11). Its high byte is 0,
     * so the command byte stands at 11 in a big-endian packet and at 10 in a little-endian one.
     */
    private fun addOperationMatch(packet: Class<out BasePacket>, command: Int) {
        // Big-endian form: offset 10 must hold 0x00 and offset 11 the command, so StartSurvey
        // (0x01) needs the bytes 00 01.
        PacketMatchs.addPacketMatch(packet, 0xc9, 0, intArrayOf(10, 11), intArrayOf(0x00, command))
        // Little-endian form: the command sits at offset 10 and 0x00 at offset 11, so StartSurvey
        // needs 01 00. Both entries carry the same offsets, so they keep registration order when
        // sorted.
        PacketMatchs.addPacketMatch(packet, 0xc9, 0, intArrayOf(10, 11), intArrayOf(command, 0x00))
    }

}
