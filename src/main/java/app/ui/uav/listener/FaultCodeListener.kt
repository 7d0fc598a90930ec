/*
 * Turns changes in a UAV's fault-code set into toasts. Each update compares the previous codes
 * with the current ones. A code that vanished is looked up in the cached fault dictionary and
 * shown with a release suffix, and a code that newly appeared is shown alone. Dictionary messages
 * are stored encrypted and are decrypted both for a check and for display; four fixed messages are
 * only logged. Nothing is shown unless FaultListViewModel already holds a dictionary containing
 * the code.
 */
package app.ui.uav.listener

import com.galronix.gs.online.app.R
import app.global.toastText
import app.ui.fault.processing.FaultListViewModel
import app.xlog.XlogManager
import app.common.util.AesUtils
import app.wifi.format.CurrencyFormatter
import com.galronix.gs.online.lib.repository.bean.FaultDictDetailInfo
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import uav.control.UavDevice
import app.uav.operation.UavFaultCode
import app.uav.operation.UavFaultCodeListener
import com.google.gson.Gson
import timber.log.Timber

class FaultCodeListener : UavFaultCodeListener {
    /**
     * Used only to serialize both code lists for the log line.
     */
    val gson: Gson = Gson()

    override fun onUpdate(uav: UavDevice, faultCode: UavFaultCode) {
        Timber.i("MonitorFaultCode: preFaultCode=" + gson.toJson(faultCode.faultCodes) + " faultCode=" + gson.toJson(faultCode.currentCodes))

        // A null previous list skips the cleared-code pass entirely, and every current code then
        // counts as new in the second loop.
        val previousCodes = faultCode.faultCodes
        if (null != previousCodes) {
            for (prevFaultCode in previousCodes) {
                // Membership is by equality: previous [3, 7] with current [7] makes only 3 a
                // cleared code.
                if (!faultCode.currentCodes.contains(prevFaultCode)) {
                    // Only the first dictionary entry is searched; an empty one shows no tips at
                    // all.
                    val faultDictCache: List<FaultDictInfo> = FaultListViewModel.getFaultDict()
                    if (null != faultDictCache.firstOrNull()) {
                        val faultDict: FaultDictInfo = faultDictCache.firstOrNull()!!
                        val faultDictDetails: List<FaultDictDetailInfo>? = faultDict.faultDictDetails
                        if (faultDictDetails != null) {
                            val faultDictDetail = faultDictDetails.firstOrNull{ it.errorCode == prevFaultCode }
                            if (null != faultDictDetail) {
                                // The Chinese message field is decrypted here only to compare it
                                // with the muted messages, whatever the display language.
                                val decryptErrorMsg = AesUtils.decrypt(faultDictDetail.errorMessage)
                                val deCnErrorMsg = decryptErrorMsg.trim()
                                if (deCnErrorMsg == "\u667a\u80fd\u7535\u6c60: \u65e0\u901a\u4fe1" || deCnErrorMsg == "GPS: \u6ca1\u6709\u5dee\u5206" || deCnErrorMsg == "Sbus: \u9065\u63a7\u5668\u65ad\u8fde" || deCnErrorMsg == "Sbus: \u9065\u63a7\u5668\u65ad\u8fde\u4fdd\u62a4") {
                                    Timber.i("Speak mute speech announcement\uff1a$deCnErrorMsg")
                                    // Continuing here skips only this cleared code.
                                    continue
                                }
                                // The shown text follows the app language, and that field is
                                // decrypted on its own.
                                val errMsg = if (CurrencyFormatter.isChinese()) faultDictDetail.errorMessage else faultDictDetail.errorMessageEn
                                val decrypt = AesUtils.decrypt(errMsg)
                                // The release string from the app resources is appended after a
                                // comma to mark the fault as cleared.
                                toastText("$decrypt,${XlogManager.mApplication.getString(R.string.state_release)}")
                            }
                        }
                    }
                }
            }
        }
        for (faultCode1 in faultCode.currentCodes) {
            // A new code is one missing from the previous list: previous [3] with current [3, 9]
            // shows only 9, and a null previous list shows both.
            if (null == faultCode.faultCodes || faultCode.faultCodes?.contains(faultCode1) == false) {
                val faultDictCache: List<FaultDictInfo> = FaultListViewModel.getFaultDict()
                if (null != faultDictCache.firstOrNull()) {
                    val faultDict: FaultDictInfo = faultDictCache.firstOrNull()!!
                    val faultDictDetails: List<FaultDictDetailInfo>? = faultDict.faultDictDetails
                    if (faultDictDetails != null) {
                        val faultDictDetail = faultDictDetails.firstOrNull{ it.errorCode == faultCode1 }
                        if (null != faultDictDetail) {
                            val decryptErrorMsg = AesUtils.decrypt(faultDictDetail.errorMessage)
                            val deCnErrorMsg = decryptErrorMsg.trim()
                            if (deCnErrorMsg == "\u667a\u80fd\u7535\u6c60: \u65e0\u901a\u4fe1" || deCnErrorMsg == "GPS: \u6ca1\u6709\u5dee\u5206" || deCnErrorMsg == "Sbus: \u9065\u63a7\u5668\u65ad\u8fde" || deCnErrorMsg == "Sbus: \u9065\u63a7\u5668\u65ad\u8fde\u4fdd\u62a4") {
                                Timber.i("Speak mute speech announcement\uff1a$deCnErrorMsg")
                                // Continuing here skips only this new code.
                                continue
                            }
                            val errMsg = if (CurrencyFormatter.isChinese()) faultDictDetail.errorMessage else faultDictDetail.errorMessageEn
                            val decrypt = AesUtils.decrypt(errMsg)
                            // Unlike the cleared pass, this toast has no suffix.
                            toastText(decrypt)
                        }
                    }
                }
            }
        }
    }
}
