/*
 * Fills the PacketFactory registry with the packet classes of this protocol. Each class is paired
 * with a first numeric argument and an INT32 field descriptor that carries its code as text.
 * PacketProtocols keeps no state of its own: initProtocols only issues register calls, so every
 * registration ends up in PacketFactory. Every packet class imported above is registered exactly
 * once. Within each first-argument value no code repeats, and the one code that appears twice,
 * "20010", is split between 1 and 2.
 */
package com.galronix.gs.online.lib.protocol

import com.galronix.gs.online.lib.protocol.packet.FaultCodePacketImpl
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.LogoutPacketImpl
import com.galronix.gs.online.lib.protocol.packet.OperationStatusPacketImpl
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.BaseStationCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacketV2Impl
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacketV2Impl
import com.galronix.gs.online.lib.protocol.packet.command.SyncCommandPacketV2Impl
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.SystemFirmwarePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.WifiCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.compass.CompassCalibrationStatusPacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdatePacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateProgressPacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2Impl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionDownloadNotifycationPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionJsonInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionPointOperationPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionSummaryPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionValidationResultPacketImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationAcquisitionReportPacketImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacketImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponseImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalGetBasestationStatusRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalGetBasestationTruePositionRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDeviceUpdateRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDeviceUpdateResponseImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoResponseImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalSetBaseStationAcquisitionModeRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalSetBasestationTruePositionRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingResponseImpl
import com.galronix.gs.online.lib.protocol.packet.pair.PairRequestPacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.PairResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.ReleasePairPacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.UavOfflinePacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.UavOnlinePacketImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationCommandImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResponseImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResultImpl

import app.struct.field.FieldType
import app.struct.packet.FieldDescriptor

/**
 * 数据包协议群, 自行注册数据包
 */
object PacketProtocols {

    /**
     * Registers each packet class with the PacketFactory registry under a numeric key and an INT32
     * code descriptor. The first argument is 1 for most packets and 0 for the local-network and
     * pairing packets. A lookup with group g takes the class from the highest group <= g that has the
     * code, so a code only needs to be unique among registrations that share that first argument.
     */
    fun initProtocols() {
        // PacketFactory is used as a value, not constructed, so every call below goes to the same
        // single registry object; the local name only shortens the calls.
        val registry = PacketFactory

        // Every entry has the same shape: the first argument, the packet class, and a
        // FieldDescriptor built from 0, INT32, the code as a string ("200" here) and null; only
        // the first argument, the class and the code string vary.
        registry
                .register(1, FaultCodePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "200", null))

        // This firmware update class takes "20130", while its progress and response classes below
        // take "501" and "500", so related packets do not sit in one numeric range.
        registry
                .register(1, FirmwareUpdatePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20130", null))

        registry
                .register(1, FirmwareUpdateProgressPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "501", null))

        registry
                .register(1, FirmwareUpdateResponsePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "500", null))

        // Entries are not sorted by code: "1" comes after "20130" and "501". Finding whether a
        // code is taken means reading the whole function, not scanning a range.
        registry
                .register(1, FlightInfoPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "1", null))

        // CompleteWayPointsPacketV2Impl ("103") and CompleteWayPointsPacketImpl ("101") are both
        // under 1 with different codes, so the two registrations never share a key.
        registry
                .register(1, CompleteWayPointsPacketV2Impl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "103", null))

        registry
                .register(1, MissionPointOperationPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "100", null))

        registry
                .register(1, MissionJsonInfoPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20230", null))

        registry
                .register(1, MissionDownloadNotifycationPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20200", null))

        registry
                .register(1, CompleteWayPointsPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "101", null))

        registry
                .register(1, MissionSummaryPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20210", null))

        registry
                .register(1, MissionValidationResultPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "102", null))

        registry
                .register(1, OperationStatusPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "2", null))

        registry
                .register(1, CompassCalibrationStatusPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "520", null))

        registry
                .register(1, SystemCommandResponsePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "301", null))

        // NetworkStatusPacketV2Impl ("544") and FTPInfoPacketV2Impl ("543") pair with their plain
        // classes "541" and "542" further down; as with the waypoint classes, V2 and plain
        // versions use separate codes under the same first argument.
        registry
                .register(1, NetworkStatusPacketV2Impl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "544", null))

        // Code "20010" is registered here under 1 and again for SyncCommandPacketV2Impl under 2.
        // The two entries differ only by the first argument, so giving both the same number would
        // put two classes on one code.
        registry
                .register(1, SystemCommandPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20010", null))

        registry
                .register(1, DataUploadCommandPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20120", null))

        // This is the only registration in the function that uses 2 as its first argument.
        registry
                .register(2, SyncCommandPacketV2Impl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20010", null))

        registry
                .register(1, BaseStationCommandPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20101", null))

        registry
                .register(1, FTPInfoPacketV2Impl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "543", null))

        registry
                .register(1, WifiCommandPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20100", null))

        registry
                .register(1, DataUploadProgressPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "531", null))

        // SystemFirmwarePacketImpl takes "3", a code apart from the firmware update codes "500",
        // "501" and "20130" registered above.
        registry
                .register(1, SystemFirmwarePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "3", null))

        registry
                .register(1, FTPInfoPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "542", null))

        registry
                .register(1, FlightCommandPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20001", null))

        registry
                .register(1, FlightCommandResponsePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "300", null))

        registry
                .register(1, NetworkStatusPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "541", null))

        registry
                .register(1, WifiConnectResponsePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "540", null))

        registry
                .register(1, DataUploadResponsePacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "530", null))

        registry
                .register(1, BaseStationInfoPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "400", null))

        // Nothing in this function rejects a duplicate, so a new code under 1 has to be compared
        // by hand against every entry under 1 in the whole function, including the spreader
        // entries and "40012" further down.
        registry
                .register(1, LogoutPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "11000", null))

        //本地网络的指令
        registry
                .register(0, LocalNetworkInfoRequestImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20301", null))
        // In this local-network block, the request classes use 203xx codes and the response and
        // report classes use 400xx codes. All of them are under 0 except
        // LocalBaseStationTruePositionStatusResponseImpl.
        registry
                .register(0, LocalNetworkInfoResponseImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "40001", null))
        registry
                .register(0, LocalNetworkDeviceUpdateRequestImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20302", null))
        registry
                .register(0, LocalSetBasestationTruePositionRequestImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20311", null))
        registry
                .register(0, LocalUavPairingResponseImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "40003", null))
        registry
                .register(0, LocalBaseStationAcquisitionReportPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "40011", null))
        registry
                .register(0, LocalNetworkDeviceUpdateResponseImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "40002", null))
        registry
                .register(0, LocalGetBasestationTruePositionRequestImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20312", null))
        registry
                .register(0, LocalBaseStationStatusReportPacketImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "40010", null))
        // This entry uses 1 while the local-network entries around it use 0. Its code "40012"
        // appears nowhere else in the function, so it shares no key with any other entry under
        // either number.
        registry
                .register(1, LocalBaseStationTruePositionStatusResponseImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "40012", null))

        registry
                .register(0, LocalGetBasestationStatusRequestImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20310", null))
        registry
                .register(0, LocalSetBaseStationAcquisitionModeRequestImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20313", null))
        registry
                .register(0, LocalUavPairingRequestImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "20303", null))

        // 撒播器
        registry
                .register(1, SpreaderCalibrationResponseImpl::class.java,
                        FieldDescriptor(0, FieldType.INT32, "302", null))
        // The spreader entries use the single-line call form but register the same way. The
        // command "20140" and result "20141" are adjacent codes, and the response "302" sits
        // beside "300" and "301" used above.
        registry.register(1, SpreaderCalibrationResultImpl::class.java,
                FieldDescriptor(0, FieldType.INT32, "20141", null))
        registry.register(1, SpreaderCalibrationCommandImpl::class.java,
                FieldDescriptor(0, FieldType.INT32, "20140", null))


        //基站配对返回
        registry.register(0, PairResponsePacketImpl::class.java,
                FieldDescriptor(0, FieldType.INT32, "10001", null))

        //下线
        registry.register(0, UavOfflinePacketImpl::class.java,
                FieldDescriptor(0, FieldType.INT32, "10003", null))


        // The pairing and online/offline packets take 1000x codes under 0. PairRequestPacketImpl
        // ("10000") is registered after PairResponsePacketImpl ("10001") and UavOfflinePacketImpl
        // ("10003"), not in code order.
        registry.register(0, PairRequestPacketImpl::class.java,
                FieldDescriptor(0, FieldType.INT32, "10000", null))

        //上线
        registry.register(0, UavOnlinePacketImpl::class.java,
                FieldDescriptor(0, FieldType.INT32, "10005", null))

        // ReleasePairPacketImpl is the last registration. "10008" does not clash with any other
        // code under 0, which also holds the 203xx and 400xx local-network codes.
        registry.register(0, ReleasePairPacketImpl::class.java,
                FieldDescriptor(0, FieldType.INT32, "10008", null))


    }
}
