/*
 * Holds the integer message codes as compile-time constants, grouped into the top level and the
 * nested GS, BE and MISSION objects. The groups keep their own names but share one number space,
 * and no two codes in the file are equal. OperationStatusPacket takes its messageType from
 * OPERATION_STATUS here.
 */
package com.galronix.gs.online.lib.protocol.packet

object MessageType
{
    //Flight message.
    const val FLIGHT_INFO = 1
    const val OPERATION_STATUS = 2
    const val SYSTEM_FIRMWARE = 3

    //Operation message
    const val FLIGHT_COMMAND_RESPONSE = 300
    const val SYSTEM_COMMAND_RESPONSE = 301
    const val SPREADER_CALIBRATION_RESPONSE = 302
    const val BASE_STATION_INFO = 400

    //Device pairing messages
    const val  UPDATE_LOCAL_NETWORK_DEVICE_RESPONSE = 40002
    const val  DEVICE_PAIRING_RESPONSE = 40003
    // Declared after 40002 and 40003 but numbered 40001; only the value matters, not the order of
    // declaration.
    const val  LOCAL_NETWORK_INFO_RESPONSE = 40001

    //Fault Message
    const val FAULT_CODE = 200

    //Mission message
    const val MISSION_POINT_OPERATION = 100
    const val COMPLETE_WAY_POINTS = 101
    // Version-two codes take the next free number in their block, 103 here after 102, rather than
    // sitting beside the code they follow.
    const val COMPLETE_WAY_POINTS_V2 = 103
    const val MISSION_VALIDATION_RESULT = 102

    //Network Message
    const val WIFI_CONNECT_RESPONSE = 540
    const val NETWORK_STATUS = 541
    const val NETWORK_STATUS_V2 = 544
    const val FTP_INFO = 542
    const val FTP_INFO_V2 = 543

    //Firmware update message
    const val FIRMWARRE_UPDATE_RESPONSE = 500
    const val FIRMWARE_UPDATE_PROGRESS = 501
    //Compass calibration message
    const val COMPASS_CALIBRATION_STATUS = 520

    //Data message
    const val DATA_UPLOAD_RESPONSE = 530
    const val DATA_UPLOAD_PROGRESS = 531

    // Base station reports share the 400xx block with the device pairing responses, between 40010
    // and 40012.
    const val LOCAL_BASESTATION_STATUS_REPORT = 40010

    const val LOCAL_BASESTATION_TRUE_POSITION_STATUS_RESPONSE  = 40012

    const val LOCAL_BASESTATION_ACQUISITION_REPORT = 40011

    // Codes in GS all lie between 20001 and 20313.
    object GS
    {
        const val FLIGHT_COMMAND = 20001
        const val WIFI_COMMAND = 20100
        const val SYSTEM_COMMAND = 20010
        const val BASE_STATION_COMMAND = 20101
        const val MISSION_DOWNLOAD_NOTIFICATION = 20200
        const val DATA_UPLOAD_COMMAND = 20120
        const val FIRMWARE_UPDATE = 20130
        const val SPREADER_CALIBRATION_COMMAND = 20140
        const val MISSION_JSON_FILE = 20230
        const val SPREADER_CALIBRATION_RESULT = 20141

        //Local commands
        const val LOCAL_NETWORK_INFO_REQUEST = 20301
        const val UPDATE_LOCAL_NETWORK_DEVICE = 20302
        const val DEVICE_PAIRING = 20303

        const val LOCAL_GET_BASESTATION_STATUS_REQUEST = 20310

        const val LOCAL_GET_BASESTATION_TRUE_POSITION_REQUEST = 20312
        const val LOCAL_SET_BASESTATION_TRUE_POSITION_REQUEST = 20311

        const val LOCAL_SET_BASESTATION_ACQUISITION_MODE_REQUEST = 20313
    }

    // Codes in BE lie between 10000 and 11000, below the GS range.
    object BE
    {
        const val PAIR_REQUEST = 10000
        const val PAIR_RESPONSE = 10001
        const val UAV_OFFLINE = 10003
        const val UAV_ONLINE = 10005
        const val RELEASE_PAIR = 10008

        const val  LOGOUT = 11000
    }

    // MISSION_SUMMARY is 20210, inside the span used by GS codes but different from each of them.
    object MISSION
    {
        const val MISSION_SUMMARY = 20210
    }
}
