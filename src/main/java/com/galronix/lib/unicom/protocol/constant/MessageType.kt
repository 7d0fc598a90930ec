/*
 * Values for the message type byte. The four top-level constants differ only in the top two bits:
 * 0x80 marks an acknowledged message and 0x40 marks the app-to-device direction, so 0xC0 is an
 * acknowledged app-to-device message.
 */
package com.galronix.lib.unicom.protocol.constant

object MessageType {

    const val DEV_2_APP_NO_ACK = 0X00
    const val APP_2_DEV_NO_ACK = 0X40
    const val DEV_2_APP_ACK = 0X80
    const val APP_2_DEV_ACK = 0XC0

    /**
     * Device-to-app codes: 0x05 to 0x07 have both top bits clear, so they need no acknowledgement.
     * All the others fall between 0x80 and 0xBF, the acknowledged device-to-app range.
     */
    object DevToApp {

        const val BASE_STATION_OPERATION_STATUS = 0X06
        const val BASE_STATION_ACQUISTION_STATUS = 0X07
        const val DEVICE_POSITION_NO_ACK = 0X05

        const val BT_AUTH_RESPONSE = 0X89
        const val DEVICE_SETTING = 0X81
        const val DEVICE_STATUS = 0X83
        const val DEVICE_POSITION = 0X85
        const val OPERATION_COMMAND_RESPONSE = 0X87
        const val LOCAL_MODE_COMMAND_RESPONSE = 0X8B
        const val BASE_STATION_POSITION = 0X90
        const val FIRMWARE_UPDATE_PROGRESS = 0XA0
        const val DATA_UPLOAD_PROGRESS = 0XA2
        const val NETWORK_STATUS = 0XB0
        const val NETWORK_STATUS_V2 = 0XBE
        const val FTP_STATUS = 0XB2
        const val FTP_STATUS_V2 = 0XBC
        const val DEVICE_FALUT_REPORT = 0xBA
        const val COMPASS_CALIBRATION_PROGRESS = 0xA4
        const val SPREADER_CALIBRATION_RESPONSE = 0xA6

    }

    /**
     * App-to-device codes: 0x41 is the only one in the 0x40 range without acknowledgement. All the
     * others are 0xC1 or higher, in the acknowledged range.
     */
    object AppToDev {

        const val GPS_DIFFERENTIAL_DATA = 0X41
        const val PROGRAM_DEVICE = 0XC1
        const val SETTING_MESSAGE = 0XC3
        const val SYNC = 0XC5
        const val DEVICE_STATUS_REQUEST = 0XC7
        const val DEVICE_OPERATION_COMMAND = 0XC9
        const val LOCAL_MODE_COMMAND = 0XCB
        const val SPREADER_CALIBRATION_COMMAND = 0XD0
        const val SPREADER_CALIBRATION_RESULT = 0XD2
        const val DEVICE_PAIR_REQUEST = 0XE0
    }

}
