/*
 * Turns a firmware update progress packet into a localized error message from its stage (progress
 * 1 to 5) and status code. Each stage accepts only its own status codes. For example, progress 2
 * with status 211 gives download_firmware_error_211, while progress 1 with status 211 returns
 * null. Null means the pair is not a listed error.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Context
import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.FirmwareUpdateProgressPacket

fun FirmwareUpdateProgressPacket.firmwareUpdateProgress(context: Context): String? {

    // Stage 1 statuses 110 and 111 map to resources named with 100 and 101, so the numbers in the
    // names do not match the codes.
    if (progress == 1) {
        if (status == 110) {
            return context.getString(R.string.request_firmware_error_100)
        }
        if (status == 111) {
            return context.getString(R.string.request_firmware_error_101)
        }
    } else if (progress == 2) {
        if (status == 210) {
            //下载失败
            return context.getString(R.string.download_firmware_error_210)
        }
        if (status == 211) {
            return context.getString(R.string.download_firmware_error_211)
        }
        if (status == 212) {
            return context.getString(R.string.download_firmware_error_212)
        }
    } else if (progress == 3) {
        if (status == 310) {
            return context.getString(R.string.firmware_invalid)
        }
        if (status == 311) {
            //不匹配的固件
            return context.getString(R.string.firmware_not_match)
        }
    } else if (progress == 4) {
        if (status == 410) {
            return context.getString(R.string.process_firmware_error_410)
        }
        if (status == 411) {
            return context.getString(R.string.process_firmware_error_411)
        }
    } else if (progress == 5) {

        // Statuses 551 to 557 each have their own string, and neighbouring values such as 550 or
        // 558 return null.
        if (status == 551) {
            return context.getString(R.string.update_firmware_error_551)
        }
        if (status == 552) {
            return context.getString(R.string.update_firmware_error_552)
        }
        if (status == 553) {
            return context.getString(R.string.update_firmware_error_553)
        }
        if (status == 554) {
            return context.getString(R.string.update_firmware_error_554)
        }
        if (status == 555) {
            return context.getString(R.string.update_firmware_error_555)
        }
        if (status == 556) {
            return context.getString(R.string.update_firmware_error_556)
        }
        if (status == 557) {
            return context.getString(R.string.udpate_firmware_error_557)
        }
    }
    // Reached for any progress outside 1 to 5 or any unlisted status, so callers get null instead
    // of a generic message.
    return null
}
