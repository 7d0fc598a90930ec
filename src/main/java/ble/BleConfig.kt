package ble

/**
 * BLE configuration: GATT UUIDs and protocol version.
 */

object BleConfig {
    // Default UUIDs
    var serviceUuid: String = "12345678-1234-5678-1234-56789abcdef0"
    /**
     * These are vars, so the default UUIDs can be replaced at runtime.
     */
    var writeUuid: String = "12345678-1234-5678-1234-56789abcdef1"
    var notifyUuid: String = "12345678-1234-5678-1234-56789abcdef2"

    val protocolVersion: Int = 203

    /** MTU asked for after connect (FastBle accepts up to 512). */
    var mtu: Int = 512
}
