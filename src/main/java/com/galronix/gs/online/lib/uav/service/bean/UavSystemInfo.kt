/*
 * Mutable holder for firmware and component version strings and other system details; every field
 * starts empty or at zero.
 */
package com.galronix.gs.online.lib.uav.service.bean

class UavSystemInfo {
    var chmVersion = ""
    var fcVersion = ""
    var pmuVersion = ""
    var gpsFirmwareVersion = ""
    var dsFirmwareVersion = ""
    var sbusVersion = ""
    var visionAppVersion = ""
    var firmwarePackageVersion = ""
    var cameraId = ""
    var sprayVersion = ""
    var resportTime = ""
    var bootupCount = 0
    var protocolVersion = ""
    var spraySystem = 0
}
