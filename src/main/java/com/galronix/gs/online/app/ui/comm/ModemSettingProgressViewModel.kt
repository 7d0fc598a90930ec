/*
 * Drives the progress dialog with a 40-second CountDownTimer that emits mixed values into one
 * shared flow. It emits a start text, then an elapsed-seconds Int each second, then 40 and a
 * finish text. The texts depend on type, so setModemSettingProgressType must be called before
 * showProgress.
 */
package com.galronix.gs.online.app.ui.comm

import android.os.CountDownTimer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData

import kotlinx.coroutines.flow.MutableSharedFlow

import com.galronix.gs.online.app.R

import app.xlog.XlogManager
import timber.log.Timber
class ModemSettingProgressViewModel(): ViewModel() {
    private  val context=XlogManager.mApplication
    /**
     * A replay of 10000 keeps every emitted value for late observers; one run emits only a few
     * dozen, so tryEmit never runs out of room.
     */
    private val sharedFlow = MutableSharedFlow<Any>(replay = 10000)
    private var timer: CountDownTimer? = null
    private var type=ModemSettingProgressType.OFFLINE_ON

    /**
     * Each call wraps the flow in a new LiveData, which replays the buffered values to its
     * observer.
     */
    fun listenProgress() =liveData<Any> {
        emitSource(sharedFlow.asLiveData())
    }

    fun setModemSettingProgressType(type:ModemSettingProgressType){
        this.type=type
    }

    fun showProgress(){
        val text= when(type){
            ModemSettingProgressType.OFFLINE_ON ->  context.getString(R.string.pair_net_success)
            ModemSettingProgressType.OFFLINE_OFF -> context.getString(R.string.system_idle)
        }
        sharedFlow.tryEmit(text)
        timer=object : CountDownTimer(40*1000,1000){
            override fun onTick(p0: Long) {
                Timber.e("showProgress::onTick::p0=$p0")
                // Elapsed whole seconds: p0 = 37000 ms left gives 40 - 37 = 3.
                sharedFlow.tryEmit(((40-p0/1000).toInt()))
            }

            override fun onFinish() {
                timer?.cancel()
                sharedFlow.tryEmit(40)
                val text= when(type){
                    ModemSettingProgressType.OFFLINE_ON ->  context.getString(R.string.offline_success)
                    ModemSettingProgressType.OFFLINE_OFF -> context.getString(R.string.offline_off_success)
                }
                sharedFlow.tryEmit(text)
            }
        }.also {
            it.start()
        }

    }


}
