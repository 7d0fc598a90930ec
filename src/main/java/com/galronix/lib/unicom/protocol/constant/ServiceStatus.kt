/*
 * Flags for a 32-bit service status word. Each constant sets exactly one bit, so flags combine
 * with or and are tested with and. Bits 0 to 5 cover connectivity and services, bits 12 and 13
 * readiness, bits 16 and 17 low battery, bits 24 to 26 the spray system kind, and bit 28 an empty
 * tank.
 */
package com.galronix.lib.unicom.protocol.constant

object ServiceStatus {

    const val CELLULAR_NETWORK_CONNECTIVITY: Int = 0x00000001
    const val WIFI_NETWORK_CONNECTIBITY: Int = 0x00000002
    const val EAV_BACKEND_LOG_ON: Int = 0x00000004
    const val DEVICE_SERVICE_IN_OPERATION: Int = 0x00000008
    const val DIFFERENTIAL_SERVICE: Int = 0x00000010
    const val MODEM_CONNECTIVIATY: Int = 0x00000020
    const val READY_FOR_FIRMWARE_UPDATE: Int = 0x00001000
    const val READY_FOR_DATA_UPLOAD: Int = 0x00002000
    const val MAIN_BATTERY_LOW_POWER: Int = 0x00010000
    const val BACKUP_BATTERY_LOW_POWER: Int = 0x00020000
    const val UAV_SPRAY_SYSTEM_SPREADER: Int = 0x04000000
    const val UAV_SPRAY_SYSTEM_MWJ: Int = 0x02000000
    const val UAV_SPRAY_SYSTEM_CENTRIFUGAL: Int = 0x01000000
    const val TANK_EMPTY: Int = 0x10000000

}
