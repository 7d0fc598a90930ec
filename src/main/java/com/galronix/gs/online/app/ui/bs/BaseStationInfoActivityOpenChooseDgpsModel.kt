package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.Observer
import app.uav.basestation.util.ErrorCodeDialog
import timber.log.Timber
import kotlinx.coroutines.delay

// ===== 私有扩展函数：断开基站后连接千寻，结果交由错误码处理，可重连 =====
private suspend fun BaseStationInfoActivity.openChooseDgpsModelRetry() {
    // The disconnect result is deliberately dropped.
    viewModel.disconnectBS().observe(
        this,
        IgnoredBaseStationInfoObserver
    )
    // Waits one second after requesting the disconnect before connecting, without waiting for the
    // disconnect result.
    delay(1000)
    Timber.i("base station info to connect qx")
    viewModel.connectQX().observe(
        this,
        Observer { infoPacket ->
            Timber.i("base station info to connect qx success")
            infoPacket?.let { response ->
                ErrorCodeDialog.handleErrorCode(
                    response,
                    supportFragmentManager
                ) {
                    Timber.i("base station info hanldeErrorCode to connect qx")

                    // Retrying registers another observer, and its result is only logged.
                    viewModel.connectQX().observe(
                        this,
                        ConnectQxLogObserver
                    )
                }
            }
        })
}
