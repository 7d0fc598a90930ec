/*
 * Decides whether a task's route may be planned. It returns a pair of an allowed flag and a
 * localized reason. The checks run in a fixed order, and the first one that fails supplies the
 * reason: a UAV must be connected and not working, the field must not be manual, and every leg
 * must be idle with no completed point index.
 */
package app.uav.basestation.util

import app.routeplan.fielddata.isIdle
import app.uav.operation.UavState
import app.xlog.XlogManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.model.Task
import uav.control.UavManager

fun Task.isAllowToRoutePlan(): Pair<Boolean, String> {
    if (UavManager.currentUav == null) {
        //无人机未连接
        return Pair(false, XlogManager.mApplication.getString(R.string.uav_not_connected))
    }

    // The !! relies on the null check above, because currentUav is read again here.
    if (UavState.isWorking(UavManager.currentUav!!.operationStatusHandler.state.state)) {
        //作业中，不应编辑
        return Pair(false, XlogManager.mApplication.getString(R.string.work_forbide_routeplan))
    }

    //判断架次和航线是否已经飞过
    if (field.chType == "2") {
        //手飞仓不允许编辑
        return Pair(false, XlogManager.mApplication.getString(R.string.hands_flying_field_unable_plan))
    }
    // A task with no legs passes this loop and is allowed.
    for (leg in legs) {
        //判断标记点和航点
        if (leg.legPointCompleteIndex != null) {
            return Pair(false, XlogManager.mApplication.getString(R.string.cannot_be_planned))
        }
        //判断航线执行状态
        if (!leg.isIdle()) {
            //航线执行中不应编辑
            return Pair(false, XlogManager.mApplication.getString(R.string.leg_excuting))
        }
    }
    return Pair(true, "")
}

//是否为手飞仓
fun Task.isManualField(): Boolean {
    // Unlike the planning check, this function returns false when field is null.
    return field != null && field.chType == "2"
}
