package ble

/**
 * BLE configuration: GATT UUIDs and protocol version.
 */

object BleConfig {
    // Default UUIDs
    var uuidService: String = "12345678-1234-5678-1234-56789abcdef0"
    /**
     * These are vars, so the default UUIDs can be replaced at runtime.
     */
    var uuidWrite: String = "12345678-1234-5678-1234-56789abcdef1"
    var uuidNotify: String = "12345678-1234-5678-1234-56789abcdef2"

    val protocolVersion: Int = 203
}
