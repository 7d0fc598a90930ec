/*
 * Backs a base station screen in three ways: it builds the label and value rows shown for each
 * base station source mode, it sends requests to a base station over a Bluetooth Device or over
 * the MQTT comm client and waits for the matching reply packet, and it keeps saved station
 * positions in step between the local database and the server through the inherited nullable repo.
 * Call setMode before reading modeItems or statusItems, because only setMode fills them.
 * observeLocalBaseStation writes localBaseStationId, and observeTruePosition reads it.
 * positionItems and userItems are mutable lists owned here, and the methods that query or load
 * data fill them. Every repo call goes through `repo?.`, so with no repo the methods return null
 * or do nothing instead of throwing.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import com.galronix.gs.online.lib.protocol.packet.offline.LocalGetBasestationStatusRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalGetBasestationTruePositionRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalSetBasestationTruePositionRequestImpl
import com.galronix.gs.online.lib.repository.bean.BaseStationInfo
import com.galronix.gs.online.lib.repository.bean.BaseStationMode
import com.galronix.gs.online.lib.repository.bean.BaseStationStatus
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.lib.repository.model.QXAccountStatus
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import com.galronix.gs.online.sdk.dgps.bean.BaseStationLocationInfo
import com.galronix.gs.online.sdk.dgps.bean.UserMessage
import com.galronix.lib.unicom.protocol.packet.app.DeviceOperationCommandPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationAcquisitionStatusNoAckPacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationPositionPacket
import app.ble.device.Device
import app.map.layers.LocationTracker
import app.repository.RepositoryViewModel
import app.uav.basestation.util.intToBytes
import app.uav.basestation.util.shortToBytes
import app.uav.basestation.util.toLittleEndianBytes
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.flow.first
import androidx.lifecycle.asFlow
import app.ble.device.DeviceRegistry
import app.offline.OfflineManager
import com.blankj.utilcode.util.StringUtils
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.repository.bean.LatLng1
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationOperationStatusNoAckPacket
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import uav.control.UavManager
import timber.log.Timber

/**
 * Holds screen state in plain mutable lists rather than LiveData, so the screen must read them
 * again after a method changes them; only the accessors built with liveData and the Flow from
 * getSignalLevel push updates.
 */
class BaseStationViewModel : RepositoryViewModel<BaseStationRepo>() {
    /**
     * Rows for the mode section, rebuilt by resetMode on each setMode call; the list is empty
     * until setMode has run once.
     */
    val modeItems = mutableListOf<BaseStationMode>()
    /**
     * Rows for the status section, rebuilt by resetStatus; each row starts with the blank string
     * as its value.
     */
    val statusItems = mutableListOf<BaseStationStatus>()
    val faultItems = mutableListOf<BaseStationInfo.FaultMessage>()

    /**
     * The filtered and sorted result of the last getLocationFromDB call; that method returns this
     * same list object, so the next call clears what an earlier caller received.
     */
    val positionItems = mutableListOf<BaseStationPosition>()
    /**
     * Users loaded by selectUserOfSameService; entries are only added here, never removed.
     */
    val userItems = mutableListOf<UserMessage>()


    /**
     * Maps a cloud base station error code to a localised message and logs the code first. Codes
     * are matched exactly; for example getError(-302) gives state_2006 and getError(42) falls to
     * the else branch, which formats qx_state_unknow with 42.
     */
    fun getError(errorCode: Int): String {
        Timber.e("cloud BS error code: $errorCode")
        return when (errorCode) {
            // Three different codes share one message. The resource names do not follow the code
            // numbers (-301 shows state_1002), so check the table before assuming a code has its
            // own string.
            0, -11, 101 -> StringUtils.getString(R.string.state_1000)
            -101 -> StringUtils.getString(R.string.state_1004)
            -202 -> StringUtils.getString(R.string.state_1011)
            -301 -> StringUtils.getString(R.string.state_1002)
            -302 -> StringUtils.getString(R.string.state_2006)
            -308 -> StringUtils.getString(R.string.state_2010)
            -309 -> StringUtils.getString(R.string.state_1005)
            -311 -> StringUtils.getString(R.string.state_1015)
            -312 -> StringUtils.getString(R.string.state_2005)
            -313 -> StringUtils.getString(R.string.state_2003)
            // Positive codes from 201 up are matched one by one; any code between these entries,
            // such as 1002 or 2003, is not listed and so gets the unknown message.
            201 -> StringUtils.getString(R.string.state_1007)
            601 -> StringUtils.getString(R.string.error_601)
            602 -> StringUtils.getString(R.string.error_602)
            603 -> StringUtils.getString(R.string.error_603)
            604 -> StringUtils.getString(R.string.error_604)
            605 -> StringUtils.getString(R.string.error_605)

            2001 -> StringUtils.getString(R.string.state_2001)
            2002 -> StringUtils.getString(R.string.state_2002)
            2004 -> StringUtils.getString(R.string.state_2004)
            2007 -> StringUtils.getString(R.string.state_2007)
            2008 -> StringUtils.getString(R.string.state_2008)
            2011 -> StringUtils.getString(R.string.state_2011)

            1001 -> StringUtils.getString(R.string.state_1001)
            1003 -> StringUtils.getString(R.string.state_1003)
            1006 -> StringUtils.getString(R.string.state_1006)
            1012 -> StringUtils.getString(R.string.state_1012)
            1013 -> StringUtils.getString(R.string.state_1013)
            1014 -> StringUtils.getString(R.string.state_1014)
            1016 -> StringUtils.getString(R.string.state_1016)
            1017 -> StringUtils.getString(R.string.state_1017)
            1018 -> StringUtils.getString(R.string.state_1018)
            1019 -> StringUtils.getString(R.string.state_1019)
            1020 -> StringUtils.getString(R.string.state_1020)
            1021 -> StringUtils.getString(R.string.state_1021)
            1022 -> StringUtils.getString(R.string.state_1022)
            1023 -> StringUtils.getString(R.string.state_1023)
            1024 -> StringUtils.getString(R.string.state_1024)
            1025 -> StringUtils.getString(R.string.state_1025)
            1026 -> StringUtils.getString(R.string.state_1026)
            1027 -> StringUtils.getString(R.string.state_1027)
            1028 -> StringUtils.getString(R.string.state_1028)
            1029 -> StringUtils.getString(R.string.state_1029)
            1030 -> StringUtils.getString(R.string.state_1030)
            1031 -> StringUtils.getString(R.string.state_1031)
            1032 -> StringUtils.getString(R.string.state_1032)
            1033 -> StringUtils.getString(R.string.state_1033)
            else -> StringUtils.getString(R.string.qx_state_unknow, errorCode)
        }

    }

    /**
     * 1-在线，2-离线，3-千寻，4-DOCOMO，5-蓝牙
     */
    var currentMode = 2


    /**
     * Stores the mode first and then rebuilds both row lists from scratch, so rows from the
     * previous mode never survive. A type outside 1 to 5 leaves both lists empty.
     */
    fun setMode(context: Context, type: Int) {
        currentMode = type
        resetMode(context, type)
        resetStatus(context, type)
    }

    /**
     * Every mode starts with a "current mode" row whose button is change_mode; modes 1 and 5 also
     * add a station name row with a choose_station button, so they have two rows and the others
     * one.
     */
    private fun resetMode(context: Context, mode: Int) {
        modeItems.clear()
        // The when has no else branch, so an unknown mode leaves modeItems empty after the clear.
        when (mode) {
            1 -> {
                modeItems.add(
                    BaseStationMode(
                        context.getString(R.string.current_mode),
                        context.getString(R.string.online_model),
                        R.drawable.ic_base_station_model,
                        R.string.change_mode
                    )
                )
                modeItems.add(
                    BaseStationMode(
                        context.getString(R.string.base_station_name),
                        context.getString(R.string.blank),
                        R.drawable.ic_basestation_name,
                        R.string.choose_station
                    )
                )
            }
            2 -> {
                modeItems.add(
                    BaseStationMode(
                        context.getString(R.string.current_mode),
                        context.getString(R.string.offline_model),
                        R.drawable.ic_base_station_model,
                        R.string.change_mode
                    )
                )
            }
            3 -> {
                modeItems.add(
                    BaseStationMode(
                        context.getString(R.string.current_mode),
                        context.getString(R.string.qx_mode),
                        R.drawable.ic_base_station_model,
                        R.string.change_mode
                    )
                )
            }
            4 -> {
                modeItems.add(
                    BaseStationMode(
                        context.getString(R.string.current_mode),
                        context.getString(R.string.docomo_bs),
                        R.drawable.ic_base_station_model,
                        R.string.change_mode
                    )
                )
            }
            5 -> {
                modeItems.add(
                    BaseStationMode(
                        context.getString(R.string.current_mode),
                        context.getString(R.string.ble_bs),
                        R.drawable.ic_base_station_model,
                        R.string.change_mode
                    )
                )
                modeItems.add(
                    BaseStationMode(
                        context.getString(R.string.base_station_name),
                        context.getString(R.string.blank),
                        R.drawable.ic_basestation_name,
                        R.string.choose_station
                    )
                )
            }
        }
    }

    /**
     * Adds a different fixed set of rows per mode. Row order is list order, so code that updates a
     * row by its position depends on the order of these add calls.
     */
    private fun resetStatus(context: Context, mode: Int) {
        statusItems.clear()
        when (mode) {
            1 -> {
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_type),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.working_status),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_work_status
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_health),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_health
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.temperature),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_temperature
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.signal),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_sign
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_work_time),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_time
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.battery_status),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_battery
                    )
                )
            }
            // Modes 2 and 5 share these ten rows, so the offline hub and the Bluetooth station
            // show the same fields.
            2,5 -> {
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_id),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_version),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_error
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_latitude),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_sign
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_longitude),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_sign
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_altitude),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_sign
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_operation_status),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_work_status
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_time_to_shutdown),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_work_status
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_time_to_low_power_warning),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_time
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_main_battery_voltage),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_battery
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_device_temperature),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_temperature
                    )
                )
            }
            // Mode 3 has four account-style rows; mode 4 below has a single status row.
            3 -> {
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_status),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.expire_date),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station_work_status
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_line),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station
                    )
                )
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.use_equipment),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station
                    )
                )
            }
            4 ->{
                statusItems.add(
                    BaseStationStatus(
                        context.getString(R.string.base_station_status),
                        context.getString(R.string.blank),
                        R.drawable.ic_base_station
                    )
                )
            }
        }
    }

    /**
     * Asks a Bluetooth base station for its stored position. It differs from getBsAcqStatusByBle
     * only in the single payload byte (2 here, 1 there) and in the reply type it waits for.
     */
    suspend fun getBsPositionByBle(device: Device): BaseStationPositionPacket {
        Timber.i("getBsPositionByBle::device=" + device.deviceId)
        val apn = ByteArray(1)
        apn[0] = 2
        val packet = DeviceOperationCommandPacketImpl()
        packet.deviceID = device.deviceId.toLong()
        packet.messageType = 201
        // Each request takes a new sequence number from the device, so repeated calls are not sent
        // with the same message number.
        packet.messageNumber = device.nextSequence()
        packet.operationCommand = 33
        packet.commandPayloadLength = 1
        packet.commandPayload = apn

        // Suspends until the device's response flow yields a BaseStationPositionPacket and skips
        // any other packet on the way; if that flow ends without one, first throws
        // NoSuchElementException.
        return device.writePacketWaitResponse(packet).first {
            (it is BaseStationPositionPacket)
        } as BaseStationPositionPacket
    }

    /**
     * Asks the Bluetooth station for its acquisition status, using the same command number as
     * getBsPositionByBle but with payload byte 1.
     */
    suspend fun getBsAcqStatusByBle(device: Device): BaseStationAcquisitionStatusNoAckPacket {
        val apn = ByteArray(1)
        apn[0] = 1
        val packet = DeviceOperationCommandPacketImpl()
        packet.deviceID = device.deviceId.toLong()
        packet.messageType = 201
        packet.messageNumber = device.nextSequence()
        packet.operationCommand = 33
        packet.commandPayloadLength = 1
        packet.commandPayload = apn

        // Returns only the first acquisition status packet and ignores every other reply type in
        // the meantime.
        return device.writePacketWaitResponse(packet).first {
            (it is BaseStationAcquisitionStatusNoAckPacket)
        } as BaseStationAcquisitionStatusNoAckPacket
    }

    /**
     * Writes a true position to the Bluetooth station with command 32 and a fixed 53 byte payload,
     * then waits for the station to answer with its position packet.
     */
    suspend fun setBsPositionByBle(
        time: Int,
        lat: Double,
        lon: Double,
        alt: Double,
        latStd: Float,
        lonStd: Float,
        altStd: Float,
        device: Device
    ): BaseStationPositionPacket {
        Timber.i("setBsPositionByBle::device=" + device.bleName+",lat=" + lat+",lon=" + lon+",alt=" + alt)
        // Each value is turned into bytes by the shared helpers: the time through shortToBytes,
        // the coordinates as little-endian doubles, and the three standard deviations as ints.
        val byte1 = shortToBytes(time)
        val byte2 = lat.toLittleEndianBytes()
        val byte3 = lon.toLittleEndianBytes()
        val byte4 = alt.toLittleEndianBytes()

        // toInt truncates the Float standard deviations toward zero, so for example 1.9f is sent
        // as 1 and 0.4f as 0.
        val byte5 = intToBytes(latStd.toInt())
        val byte6 = intToBytes(lonStd.toInt())
        val byte7 = intToBytes(altStd.toInt())

        // ByteArray starts zero-filled, so any bytes after the last copied piece go out as zeros.
        // The first three bytes are a fixed prefix ahead of the fields.
        val byteArray = ByteArray(53)
        byteArray[0] = 6
        byteArray[1] = 27
        byteArray[2] = 0

        // Each piece starts where the previous one ends, computed from its real size, so the
        // layout is time, lat, lon, alt, latStd, lonStd, altStd. If the pieces came to more than
        // 50 bytes, copyInto would throw IndexOutOfBoundsException.
        byte1.copyInto(byteArray, 3)
        byte2.copyInto(byteArray, 3 + byte1.size)
        byte3.copyInto(byteArray, 3 + byte1.size + byte2.size)
        byte4.copyInto(byteArray, 3 + byte1.size + byte2.size + byte3.size)
        byte5.copyInto(byteArray, 3 + byte1.size + byte2.size + byte3.size + byte4.size)
        byte6.copyInto(byteArray, 3 + byte1.size + byte2.size + byte3.size + byte4.size + byte5.size)
        byte7.copyInto(byteArray, 3 + byte1.size + byte2.size + byte3.size + byte4.size + byte5.size + byte6.size)


        val apn = byteArray

        val packet = DeviceOperationCommandPacketImpl()
        packet.deviceID = device.deviceId.toLong()
        packet.messageType = 201
        packet.messageNumber = device.nextSequence()
        packet.operationCommand = 32
        // The declared length must match the array size above; change both together.
        packet.commandPayloadLength = 53
        packet.commandPayload = apn

        // As with the read request, the reply is the station's position packet, which callers can
        // pass to saveLocation.
        return device.writePacketWaitResponse(packet).first {
            (it is BaseStationPositionPacket)
        } as BaseStationPositionPacket
    }

    /**
     * Offline counterpart of getBsPositionByBle, sent through the MQTT comm client with no second
     * argument, so the client's default applies.
     */
    suspend fun getBsPositionByMqtt(id: Int): LocalBaseStationTruePositionStatusResponse {
        val packet = LocalGetBasestationTruePositionRequestImpl().apply {
            basestationId = id
        }
        // The predicate chooses which incoming message completes the wait; the cast then throws
        // ClassCastException if the returned object is of another type.
        return CommManager.commMqttClient().sendMessageAwaitResponseAsync(packet) {
            it is LocalBaseStationTruePositionStatusResponse
        } as LocalBaseStationTruePositionStatusResponse
    }

    /**
     * Offline counterpart of setBsPositionByBle. Here the standard deviations stay Float and the
     * coordinates stay Double, because the request object takes them as fields rather than as raw
     * bytes.
     */
    suspend fun setBsPositionByMqtt(
        time: Int,
        lat: Double,
        lon: Double,
        alt: Double,
        latStd: Float,
        lonStd: Float,
        altStd: Float,
        deviceId: Int
    ): LocalBaseStationTruePositionStatusResponse {
        Timber.i("setBsPositionByMqtt::lat=" + lat+",lon=" + lon+",alt=" + alt)

        val packet = LocalSetBasestationTruePositionRequestImpl().apply {
            basestationId = deviceId
            positionAcqType = 0x00     //采集方式
            acqTime = time //采集时间
            latitude = lat //纬度
            longitude = lon //经度
            altitude = alt //高程
            latitudeStd = latStd //纬度标准差
            longitudeStd = lonStd //经度标准差
            altitudeStd = altStd//高程标准差
        }
        // Passes 601000L as the second argument, unlike the 10000L in getBsStatusByMqtt, and
        // completes on the same reply type as getBsPositionByMqtt.
        return CommManager.commMqttClient().sendMessageAwaitResponseAsync(packet, 601000L) {
            it is LocalBaseStationTruePositionStatusResponse
        } as LocalBaseStationTruePositionStatusResponse
    }

    /**
     * Requests the hub's base station status once; observeLocalBaseStation calls it in a loop.
     */
    suspend fun getBsStatusByMqtt(id: Int): LocalBaseStationStatusReportPacket {
        val packet = LocalGetBasestationStatusRequestImpl().apply {
            basestationId = id
            request = 1
        }
        // A reply of any other type does not complete the wait; only a
        // LocalBaseStationStatusReportPacket does.
        return CommManager.commMqttClient().sendMessageAwaitResponseAsync(packet, 10000L) {
            it is LocalBaseStationStatusReportPacket
        } as LocalBaseStationStatusReportPacket
    }


    /**
     * Loads the user's saved positions, keeps those whose name contains the filter, sets each
     * one's distance from the given point, and sorts them nearest first.
     */
    suspend fun getLocationFromDB(
        userId: Int,
        name: String,
        longitude: Double,
        latitutde: Double,
        isDelete: Boolean
    ): List<BaseStationPosition> {
        // Clearing the shared list first means the result holds only this call's matches.
        positionItems.clear()
        Timber.i("getLocationFromDB::1,latitutde=" + latitutde+";longitude=" + longitude)
        // With no repo, posList is null, nothing is added, and the method returns an empty list.
        val posList = repo?.getLocationWithBaseStationIdFromDB(userId.toLong(), isDelete)

        posList?.forEach {
            // Entries flagged deleted are dropped here whatever isDelete was passed to the query,
            // and an empty name filter keeps every remaining entry.
            if (!it.isDelete && (it.name.contains(name) || name.isEmpty())) {
                // When both coordinates are zero or below, every entry gets distance -1.0, so all
                // entries compare equal and keep the database order after the sort.
                if (latitutde <= 0.0 && longitude <= 0.0) {
                    it.distance = -1.0
                } else {
                    it.distance = LocationTracker.distance(it.latitude, latitutde, it.longitude, longitude)
                }
                positionItems.add(it)

            }
        }
        Timber.i("getLocationFromDB::2")

        // The comparator orders by distance ascending; sortWith is stable, so distances 120.0,
        // 30.5, 30.5 become 30.5, 30.5, 120.0, with the two equal entries kept in their original
        // order.
        if (positionItems.size > 1) {
            positionItems.sortWith { p0, p1 ->
                if (p0.distance > p1.distance) {
                    1
                } else if (p0.distance < p1.distance) {
                    -1
                } else {
                    0
                }
            }
        }
        Timber.i("getLocationFromDB::positionItems="+positionItems.size)
        // Returns the field itself, not a copy.
        return positionItems
    }

    /**
     * Saves a position read over Bluetooth as a new local entry under the given name.
     */
    suspend fun saveLocation(
        baseStationPositionPacket: BaseStationPositionPacket,
        name: String
    ) {
        val pos = BaseStationPosition().apply {
            this.name = name
            // The id and both timestamps come from separate clock reads, so they can differ by a
            // millisecond.
            locationId = System.currentTimeMillis()
            // If no user info is loaded, userId keeps BaseStationPosition's default.
            val user = UserStore.loadUserInfo()
            user?.let {
                userId = it.userId.toLong()
            }
            createTime = System.currentTimeMillis()
            updateAt = System.currentTimeMillis()
            baseStationId = baseStationPositionPacket.baseStationId
            altitude = baseStationPositionPacket.altitude
            altitudeStd = baseStationPositionPacket.altitudeStd
            latitude = baseStationPositionPacket.latitude
            latitudeStd = baseStationPositionPacket.latitudeStd
            longitude = baseStationPositionPacket.longitude
            longitudeStd = baseStationPositionPacket.longitudeStd

            elapseAcquisitionTime = baseStationPositionPacket.elapseAcquisitionTime
            acquisitionType = baseStationPositionPacket.acquisitionType
            acquisitionStatus = baseStationPositionPacket.acquisitionStatus
            precisePositionServiceInUse = baseStationPositionPacket.precisePositionServiceInUse
        }
        repo?.saveLocation(pos)
    }

    /**
     * Same as the Bluetooth overload, but it copies from the hub's true position reply and
     * converts the station id from Int to Long.
     */
    suspend fun saveLocation(
        response: LocalBaseStationTruePositionStatusResponse,
        name: String
    ) {
        val pos = BaseStationPosition().apply {
            this.name = name
            // A new id from the clock, so each save creates a new entry rather than updating an
            // existing one.
            locationId = System.currentTimeMillis()

            val user = UserStore.loadUserInfo()
            user?.let {
                userId = it.userId.toLong()
            }
            createTime = System.currentTimeMillis()
            updateAt = System.currentTimeMillis()
            baseStationId = response.basestationId.toLong()
            altitude = response.altitude
            altitudeStd = response.altitideStd
            latitude = response.latitude
            latitudeStd = response.latitudeStd
            longitude = response.longitude
            longitudeStd = response.longitudeStd
            acquisitionType = response.positionAcqType
            elapseAcquisitionTime = response.acqTime
            acquisitionType = response.positionAcqType
            acquisitionStatus = response.acquisitionStatus
            precisePositionServiceInUse = response.precisePositionServiceInUse
        }
        repo?.saveLocation(pos)
    }

    /**
     * Downloads the user's positions and writes each to the local database unless the local copy
     * is newer, then returns the full server list, including entries it did not write.
     */
    suspend fun getLocationFromServer(userId: Int): List<BaseStationLocationInfo>? {
        // An unchecked cast of the response result; with no repo or a null result the method
        // returns null before touching the database.
        val result =
            repo?.getLocationFromServer()?.result as List<BaseStationLocationInfo>?
        Timber.i("getLocationFromServer::result=" + result?.size)

        if (result == null) return null
        result.forEach {
            // Looks up the local entry by the server id, which is also used below as both
            // locationId and baseStationId.
            val localBaseStationPosition = repo?.getLocationByLocationId(userId.toLong(), it.id)
            val posPacket = BaseStationPosition().apply {
                locationId = it.id
                this.userId = userId.toLong()
                baseStationId = it.id
                altitude = it.altitude
                altitudeStd = it.altitudeStd
                latitude = it.latitude
                latitudeStd = it.latitudeStd
                longitude = it.longitude
                longitudeStd = it.longitudeStd
                // The string template turns a null server name into the text "null".
                name = "${it.name}"
                createTime = it.createAt
                acquisitionType = it.locationType
                elapseAcquisitionTime = (it.locationTime).toInt()
            }
            // Only a server entry strictly older than the local one is skipped; with equal
            // updateAt values the server copy overwrites the local one.
            if (localBaseStationPosition != null) {
                if (it.updateAt < localBaseStationPosition.updateAt) {
                    return@forEach
                }
            }
            repo?.saveLocation(posPacket)
        }
        // Returns the raw server list, not the stored rows.
        return result
    }

    /**
     * Inserts the position if it is not stored yet; otherwise it replaces the stored one only when
     * its updateAt is strictly newer. For example 1000 against a stored 900 updates, while 900
     * against 900 leaves the stored entry unchanged.
     */
    suspend fun updateLocation(userId: Long, baseStationPosition: BaseStationPosition) {
        val localBaseStationPosition =
            repo?.getLocationByLocationId(userId, baseStationPosition.locationId)
        Timber.i("updateLocation::localBaseStationPosition=" + localBaseStationPosition)

        if (localBaseStationPosition == null) {
            repo?.saveLocation(baseStationPosition)
        } else {
            if (baseStationPosition.updateAt > localBaseStationPosition.updateAt) {
                repo?.updateLocation(baseStationPosition)
            }
        }
    }

    /**
     * Returns the repo's response as is, or null when there is no repo.
     */
    suspend fun shareLocation(
        mobile: String,
        baseStationPosition: BaseStationPosition
    ): BaseResponse<String>? {
        return repo?.shareLocation(mobile, baseStationPosition)
    }

    /**
     * Deletes by the given id; with no repo nothing happens.
     */
    suspend fun deleteLocation(id: Long) {
        repo?.deleteUserLocation(id)
    }

    /**
     * Loads users who share the same service and returns them; the call fails silently as null
     * when there is no repo or no result.
     */
    suspend fun selectUserOfSameService(): List<UserMessage>? {
        val result = repo?.selectUserOfSameService()?.result
        // Appends without clearing, so each call adds its results after any users already in
        // userItems.
        result?.let {
            userItems.addAll(it)
        }
        return result
    }

    /**
     * Emits one value when observed: the account status on a successful response, or null on
     * failure, on any exception, or when there is no repo.
     */
    fun getAccountStatus(): LiveData<QXAccountStatus?> = liveData {
        try {
            val response = repo?.getAccountStatus()

            if (response != null && response.isSuccess()) {
                emit(response.result)
            } else {
                emit(null)
            }
        } catch (e: Exception) {
            emit(null)
        }
    }

    /**
     * Asks the current drone to take its RTK corrections from network RTK under the signed-in
     * user's account (BaseStationConnectQx.kt); null when there is no drone or the command fails.
     */
    fun connectQX(): LiveData<BaseStationInfoPacket?> = liveData {
        // The liveData block runs when the LiveData gains an active observer; the view model is
        // passed explicitly because inside the builder `this` is the LiveData scope.
        connectQX(this@BaseStationViewModel)
    }


    /**
     * Stops the drone's RTK source and drops the Bluetooth link to a station
     * (BaseStationDisconnect.kt).
     */
    fun disconnectBS(): LiveData<BaseStationInfoPacket?> = liveData {
        disconnectBS()
    }

    /**
     * The Bluetooth base station's reports, while it is the source (mode 5): each operation
     * status goes to the screen as a LocalBaseStationOperationEvent with the last acquisition
     * status. Runs until the caller is cancelled.
     */
    suspend fun observeBleDevice(device: Device) {
        // Keeps the latest acquisition status, so each operation event carries the most recent
        // one, or null until the first arrives.
        var acquisition: BaseStationAcquisitionStatusNoAckPacket? = null
        device.packetFlow.collect {
            Timber.i("subscribeReadPacket::it=$it")
            if (it is BaseStationAcquisitionStatusNoAckPacket) {
                acquisition = it
            } else if (it is BaseStationOperationStatusNoAckPacket) {
                // Every operation status packet is sent out on the global event bus; other packet
                // types are ignored.
                EventBus.produceEventGlobal(LocalBaseStationOperationEvent(it, acquisition))
            }
        }
    }

    /**
     * Returns once the Bluetooth link to the base station drops.
     */
    suspend fun observeBleStatus() {
        // dropWhile skips the false values until the link is up, then first waits for the next
        // false. The sequence false, true, true, false returns at the last false, so if the call
        // starts while disconnected it waits for a connect and then a disconnect.
        DeviceRegistry.connectedFlow.dropWhile { !it }.first { !it }
        Timber.i("subscribeConnectChannel::disconnected")
    }

    /** The id the local base station last reported (0 until it has). */
    private var localBaseStationId = 0

    /**
     * Offline (through the comm hub): asks the hub for its base station's status every 5 s; the
     * replies reach the screen through the hub's status report.
     */
    suspend fun observeLocalBaseStation() {
        // The offline flag is read again before every request, so the loop ends within one pass
        // after offline mode is turned off.
        while (OfflineManager.isOfflineMode) {
            try {
                // The first request uses id 0; after that, each reply's id is used in the next
                // request and becomes what observeTruePosition sends.
                localBaseStationId = getBsStatusByMqtt(localBaseStationId).baseStationId
            } catch (e: Exception) {
                Timber.e(e)
            }
            // Exceptions are logged and the loop goes on. If the coroutine is cancelled during the
            // request, the cancellation is caught as an Exception, but delay then throws it again
            // and the loop ends.
            delay(5000)
        }
    }

    /**
     * Offline: asks the hub once for the station's true position; the reply reaches the screen
     * with the hub's other messages.
     */
    suspend fun observeTruePosition() {
        if (!OfflineManager.isOfflineMode) return
        try {
            // The reply is discarded here. If observeLocalBaseStation has not yet had a reply,
            // this asks about id 0.
            getBsPositionByMqtt(localBaseStationId)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Where the base station in use stands, null until one reports: the Bluetooth station's
     * operation status or, offline, the comm hub's station report.
     */
    val baseStation: LiveData<LatLng1?> = liveData {
        // The null comes first, so observers get a value right away even if no station ever
        // reports.
        emit(null)
        // The source is chosen once each time the block starts; a device connected later is picked
        // up only if the block runs again, which the liveData builder does after it has been
        // cancelled for lack of observers.
        val device = DeviceRegistry.currentDevice.get()
        if (device != null && DeviceRegistry.isBasDevice(device.bleName)) {
            device.packetFlow.collect {
                if (it is BaseStationOperationStatusNoAckPacket) emit(latLng(it.latitude, it.longitude))
            }
        } else if (OfflineManager.isOfflineMode) {
            // When the Bluetooth station is not the current device and offline mode is on,
            // positions come from the hub's status report flow; with neither, the value stays
            // null.
            CommManager.commMqttClient().getStatusReport().localBaseStationInfoFlow.collect {
                emit(latLng(it.latitude, it.longitude))
            }
        }
    }

    /**
     * Builds a LatLng1 from a latitude and longitude for the base station position emitted above.
     */
    private fun latLng(latitude: Double, longitude: Double) = LatLng1().apply {
        lat = latitude
        lng = longitude
    }

    /**
     * The current drone's link to its RTK source as an image level: 3 good, 2 intermittent,
     * 1 poor, 0 otherwise.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getSignalLevel(): Flow<Int> = UavManager.uavChannel.flatMapLatest {
        // flatMapLatest drops the previous drone's subscription whenever uavChannel emits a new
        // one, so levels always describe the current drone.
        it.missionStatusHandler.subscribeBaseStationInfo().asFlow()
    }.map {
        // Maps the connection status to a signal level; for example status 3 gives level 2, and
        // status 1 or any value above 4 gives 0.
        when (it.connectionStatus) {
            2 -> 3
            3 -> 2
            4 -> 1
            else -> 0
        }
    }

    /**
     * Looks up a user by name and returns the result text, or null when there is no repo or no
     * result.
     */
    suspend fun findByUserName(userName: String): String? {

        val response = repo?.findByUserName(userName)
        return response?.result
    }
}
