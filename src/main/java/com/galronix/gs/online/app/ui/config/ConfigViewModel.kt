/*
 * Builds what a take-off configuration screen shows: a list of labelled parameter rows taken from
 * a FlightParams, and a LiveData flag that says whether a mission may be sent. getParameterList
 * reads the params, resolves display strings through the application held by XlogManager, and
 * appends rows in a fixed order, with branches on sprayType and sprayMode choosing labels, units
 * and formatting. listenerSendMissionEnable merges connection state, mission status, operation
 * state and the current task, and on any change recomputes the flag through isEnableSendMission.
 */
package com.galronix.gs.online.app.ui.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData

import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.model.Task

import app.xlog.XlogManager
import app.wifi.format.CurrencyFormatter
import app.repository.Repository
import app.repository.RepositoryViewModel
import uav.control.UavController
import app.net.api.ServerConfig
import app.routeplan.fielddata.isHasNextToExecuteLeg
import app.uav.basestation.util.isManualField
import timber.log.Timber

class ConfigViewModel : RepositoryViewModel<Repository>() {

    //是否允许发送飞行任务
    private fun isEnableSendMission(uav: UavController, task: Task?): Boolean {
        // A null task counts as a non-manual field, so the mission status bit then decides
        // isOnState.
        val isManualField = task?.isManualField() ?: false
        uav.operationStatusHandler.state
            .isActive()
        val isConnected   = uav.isConnected()  //获取连接状态
        val isOnState =
            when {
                // Manual fields are gated on the operable state, and every other field on bit 1 of
                // the mission status.
                isManualField -> uav.operationStatusHandler.state.isOperable()
                else -> uav.operationStatusHandler.missionStatus.hasBit1()
            }
        //是否存在可飞的航线
        val hasNextToExecuteLeg = task?.isHasNextToExecuteLeg() ?: false
        // The log omits the mock flag, so three true values with a false result means
        // ServerConfig.mock is set.
        Timber.e("isEnableSendMission：$isConnected && $isOnState && $hasNextToExecuteLeg  [connected && state && nextLeg]")
        // All four conditions must hold. A null task always yields false, because
        // hasNextToExecuteLeg then defaults to false.
        return isConnected && isOnState && hasNextToExecuteLeg && !ServerConfig.mock
    }

    fun getParameterList(flightParams: FlightParams): MutableList<TakeOffParameter> {
        // There are three outcomes: spraying off gives the close text, spraying on with
        // enableSprayTurn gives the open text, and spraying on without it gives the turn-off text.
        val sprayFlag: String
        if (flightParams.enableSpray) {
            if (flightParams.enableSprayTurn){
                sprayFlag = XlogManager.mApplication.getString(R.string.spray_state_open)
            }else{
                sprayFlag = XlogManager.mApplication.getString(R.string.spray_state_turn_off)
            }
        }else{
            sprayFlag = XlogManager.mApplication.getString(R.string.spray_state_close)
        }

        

        
        // The list always holds eight rows: height, take-off height and speed, then two spray rows
        // picked by the branches below, then spray state, gap and avoidance.
        val parameterList = mutableListOf<TakeOffParameter>()
        //飞行高度
        parameterList.add(
            TakeOffParameter(
                R.mipmap.ui_panel_flight_height, R.string.flight_height,
                R.string.unit_m, flightParams.operationHeight.toString()
            )
        )
        //起飞高度
        parameterList.add(
            TakeOffParameter(
                R.mipmap.ui_panel_takeoff_height, R.string.take_off_height,
                R.string.unit_m, flightParams.takeOffHeight.toString()
            )
        )
        //飞行速度
        parameterList.add(
            TakeOffParameter(
                R.mipmap.ui_panel_flight_speed, R.string.speed,
                R.string.unit_m_s, flightParams.operationSpeed.toString()
            )
        )


        // A sprayType of 48 shows speedLevel and a flow value formatted by CurrencyFormatter. Any
        // other value shows mistSize and the raw sprayPerMu text.
        if (flightParams.sprayType == 48) {
            //挡位
            parameterList.add(
                TakeOffParameter(
                    R.mipmap.ui_panel_mist_level, R.string.speed_level,
                    R.string.unit_num, flightParams.speedLevel.toString()
                )
            )
            //均流
            if (flightParams.sprayMode == 1){
                // A sprayMode of 1 selects the spot-spray label and unit, and every other mode
                // uses the per-mu ones. In both cases sprayPerMu is converted to Float before
                // formatting.
                parameterList.add(
                    TakeOffParameter(
                        R.mipmap.ui_panel_mu_flow, R.string.spot_spray_flow,
                        R.string.unit_spreader_flow, CurrencyFormatter.toLocalAmount(flightParams.sprayPerMu.toFloat(),true).toString()
                    )
                )
            }else{
                parameterList.add(
                    TakeOffParameter(
                        R.mipmap.ui_panel_mu_flow, R.string.mu_flow,
                        R.string.unit_spreader_mu, CurrencyFormatter.toLocalAmount(flightParams.sprayPerMu.toFloat(),true).toString()
                    )
                )
            }
        } else {
            //雾化大小
            parameterList.add(
                TakeOffParameter(
                    R.mipmap.ui_panel_mist_level, R.string.mist_level,
                    R.string.unit_um, flightParams.mistSize.toString()
                )
            )

            // 喷洒模式
            if (flightParams.sprayMode == 1){
                // Unlike the 48 branch, this value is the plain toString of sprayPerMu, with no
                // locale formatting.
                parameterList.add(
                    TakeOffParameter(
                        R.mipmap.ui_panel_mu_flow, R.string.spot_spray_flow,
                        R.string.unit_spot_flow, flightParams.sprayPerMu.toString()
                    )
                )
            }else{
                parameterList.add(
                    TakeOffParameter(
                        R.mipmap.ui_panel_mu_flow, R.string.mu_flow,
                        R.string.unit_flow, flightParams.sprayPerMu.toString()
                    )
                )
            }
        }
        // The unit resource id is 0 here, as in the avoidance row, because both rows carry a text
        // value rather than a number.
        parameterList.add(
            TakeOffParameter(
                R.mipmap.ui_panel_spary, R.string.spary,
                0, "$sprayFlag"
            )
        )
        //航线间距
        parameterList.add(
            TakeOffParameter(
                R.mipmap.ui_panel_spary_width, R.string.gap,
                R.string.unit_m, flightParams.rowGap.toString()
            )
        )
        //避障
        var avoidance:String = if (flightParams.isAvoidance) {
            XlogManager.mApplication.getString(R.string.on)
        } else {
            XlogManager.mApplication.getString(R.string.off)
        }
        parameterList.add(
            TakeOffParameter(
                R.mipmap.ui_panel_close_vision, R.string.obstacle_avoidance_function,
                0, avoidance
            )
        )



        return parameterList
    }

    /**
     * 监听发送飞行任务是否有效
     *
     * @param uav 飞机控制器
     * @param taskViewModel 任务管理model
     */
    fun listenerSendMissionEnable(
        uav: UavController
        , taskViewModel: TaskViewModel
    ): LiveData<Boolean> =
        liveData {
            //当连接状态，飞机状态，任务改变，去刷新是否允许上传任务
            val data = MediatorLiveData<Boolean>()
            // Each source's delivered value is ignored. The check re-reads the controller state
            // and currTask.value at the moment it runs.
            data.addSource(uav.subscribeConnectState())  {
                // postValue hands the value to the main thread later, so several posts made before
                // dispatch collapse into the last one.
                data.postValue(  isEnableSendMission(uav,  taskViewModel.currTask.value))
            }
            data.addSource(uav.operationStatusHandler.missionStatus.statusLiveData()) {
                data.postValue(  isEnableSendMission(uav, taskViewModel.currTask.value))
            }
            data.addSource(uav.operationStatusHandler.state.observeState()) {
                data.postValue(  isEnableSendMission(uav, taskViewModel.currTask.value))
            }
            // This source passes the newly delivered task directly, rather than reading
            // currTask.value.
            data.addSource(taskViewModel.currTask) {
                data.postValue(  isEnableSendMission(uav,    it))
            }
            // The outer liveData forwards the mediator's values. Each call builds a separate
            // mediator with its own four sources.
            emitSource(data)
        }
}
