/*
 * Turns firmware-update packets into localized ProgressMessage values, each pairing a string
 * resource with an error flag. One extension reads a progress stage together with a status code.
 * The other reads the device's reply to an update request. Both return null for any code they do
 * not list, so callers must handle a missing message. The text comes from the given Context, so it
 * follows that context's locale.
 */
package app.uav.firmware

import android.content.Context
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateProgressPacket
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateResponsePacket
import com.galronix.gs.online.app.R

/**
 * Picks the message in two levels: firmwareUpdateProgress selects the stage from 0 to 6, then
 * status selects the text within stages 1 to 5, while stages 0 and 6 ignore status. Example: stage
 * 2 with status 211 yields the download error 211 text with error = true. Stage 2 with status 300
 * yields null, because 300 is only listed under stage 3.
 */
fun FirmwareUpdateProgressPacket.firmwareUpdateProgress(context: Context): ProgressMessage? {
    fun getProgressMessage(message: String, isError: Boolean): ProgressMessage {
        return ProgressMessage(
            message,
            isError
        )
    }
    return when (firmwareUpdateProgress) {
        0 -> getProgressMessage(context.getString(R.string.firmware_update_idle), false)
        // In stages 1 to 4, the status equal to the stage times 100 is a normal step, and listed
        // codes from stage times 100 plus 10 upward are errors, so 100 is normal here and 110 and
        // 111 are errors.
        1 -> when (status) {
            100 -> getProgressMessage(context.getString(R.string.request_firmware), false)
            110 -> getProgressMessage(context.getString(R.string.request_firmware_error_100), true)
            111 -> getProgressMessage(context.getString(R.string.request_firmware_error_101), true)
            else ->null
        }
        2 -> when (status) {
            200 -> getProgressMessage(context.getString(R.string.download_firmware_percent), false)
            210 -> getProgressMessage(context.getString(R.string.download_firmware_error_210), true)
            211 -> getProgressMessage(context.getString(R.string.download_firmware_error_211), true)
            212 -> getProgressMessage(context.getString(R.string.download_firmware_error_212), true)
            else ->null
        }
        3 -> when (status) {
            300 -> getProgressMessage(context.getString(R.string.firmware_valid), false)
            310 -> getProgressMessage(context.getString(R.string.firmware_invalid), true)
            311 -> getProgressMessage(context.getString(R.string.firmware_not_match), true)
            else ->null
        }
        // Stage 4 also accepts status 1 as a non-error step, alongside 400.
        4 -> when (status) {
            1 -> getProgressMessage(context.getString(R.string.process_firmware_1), false)
            400 -> getProgressMessage(context.getString(R.string.process_firmware), false)
            410 -> getProgressMessage(context.getString(R.string.process_firmware_error_410), true)
            411 -> getProgressMessage(context.getString(R.string.process_firmware_error_411), true)
            else ->null
        }
        // Normal steps run from 501 to 507 and errors from 551 to 557, so any other status,
        // including 500 or 550, returns null.
        5 -> when (status) {
            501 -> getProgressMessage(
                context.getString(R.string.update_firmware_1),
                false
            )
            502 -> getProgressMessage(
                context.getString(R.string.update_firmware_2),
                false
            )
            503 -> getProgressMessage(
                context.getString(R.string.update_firmware_3),
                false
            )
            504 -> getProgressMessage(
                context.getString(R.string.update_firmware_4),
                false
            )
            505 -> getProgressMessage(
                context.getString(R.string.update_firmware_5),
                false
            )
            506 -> getProgressMessage(
                context.getString(R.string.update_firmware_6),
                false
            )
            507 -> getProgressMessage(
                context.getString(R.string.udpate_firmware_7),
                false
            )
            551 -> getProgressMessage(context.getString(R.string.update_firmware_error_551), true)
            552 -> getProgressMessage(context.getString(R.string.update_firmware_error_552), true)
            553 -> getProgressMessage(context.getString(R.string.update_firmware_error_553), true)
            554 -> getProgressMessage(context.getString(R.string.update_firmware_error_554), true)
            555 -> getProgressMessage(context.getString(R.string.update_firmware_error_555), true)
            556 -> getProgressMessage(context.getString(R.string.update_firmware_error_556), true)
            557 -> getProgressMessage(context.getString(R.string.udpate_firmware_error_557), true)
            else ->null
        }
        6 -> getProgressMessage(context.getString(R.string.firmware_update_complete), true)
        else ->null
    }
}
/**
 * Maps the device's answer to an update request: 0 is acceptance with error = false, 1 to 4 are
 * rejections flagged as errors, and any other value gives null.
 */
fun FirmwareUpdateResponsePacket.firmwareUpdateResonse(context: Context): ProgressMessage? {
    fun getProgressMessage(message: String, isError: Boolean): ProgressMessage {
        return ProgressMessage(
            message,
            isError
        )
    }
    return when (firmwareUpdateResponse) {
        0 -> getProgressMessage(context.getString(R.string.accept_firmware_update), false)
        1 -> getProgressMessage(context.getString(R.string.reject_not_ready), true)
        2 -> getProgressMessage(context.getString(R.string.reject_in_operation), true)
        3 -> getProgressMessage(context.getString(R.string.reject_battery_too_low), true)
        4 -> getProgressMessage(context.getString(R.string.reject_battery_not_connect), true)
        else ->null
    }
}
