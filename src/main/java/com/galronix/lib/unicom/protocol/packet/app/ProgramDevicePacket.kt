/*
 * Device programming fields; deviceTypeId is a Long to hold an unsigned 32-bit id.
 */
package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class ProgramDevicePacket: BasePacket() {

    var hardwareVersion: Int = 0

    var year: Int = 0

    /* unsigned */
    var deviceTypeId: Long = 0

}
