/*
 * Immutable pairing result; default errorCode is 200, other fields are empty or zero.
 */
package app.ble.device

data class PairResponse(val mac: String = "", val typeId: Int = 0, val password: Int = 0, val errorCode: Int = 200)
