/*
 * Chooses each detail's Chinese or English message by CurrencyFormatter.isChinese(), decrypts it
 * with AesUtils, and caches it through TtsManager both bare and with the state_release text
 * appended.
 */
package com.galronix.gs.online.app.ui.main

import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import app.tts.TtsManager
import app.xlog.XlogManager
import app.common.util.AesUtils
import app.wifi.format.CurrencyFormatter
import kotlinx.coroutines.delay

/**
 * 遍历 [faultDict] 下的所有 [FaultDictDetailInfo],
 * 依次将解密后的 [FaultDictDetailInfo.errorMessage] 及其拼接 state_release 文案后的字符串交给 [TtsManager.cacheOnly], 每条间隔 100ms
 */
internal suspend fun logFaultDictDetails(faultDict: FaultDictInfo) {
    for (detail in faultDict.faultDictDetails) {
        // The language is checked again for every detail, not once before the loop.
        val errorMessage = AesUtils.decrypt(
            if (CurrencyFormatter.isChinese()) detail.errorMessage else detail.errorMessageEn
        )
        TtsManager.cacheOnly(errorMessage)
        // The same field is decrypted a second time rather than reusing errorMessage, and the
        // suffix string comes from XlogManager's application context.
        TtsManager.cacheOnly(
            "${AesUtils.decrypt(if (CurrencyFormatter.isChinese()) detail.errorMessage else detail.errorMessageEn)},${XlogManager.mApplication.getString(R.string.state_release)}"
        )
        // With an empty detail list, no delay happens and the function returns at once.
        delay(100)
    }
}
