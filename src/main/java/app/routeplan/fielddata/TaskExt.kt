/*
 * Extension functions on Task that read and change its work state based on its legs. The leg
 * checks rely on Leg.isComplete and Leg.isIdle. getNextToExecuteLeg returns the first leg in list
 * order that is not FINISH, and isHasNextToExecuteLeg reuses it. legFinishCheck sets FINISH and
 * stamps modifyTime and finishAt only when every leg in the list passed to it is complete, and
 * that list need not be the task's own legs.
 */
package app.routeplan.fielddata

import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.google.gson.Gson
import timber.log.Timber

/**
 * 启动任务
 */
fun Task.excute() {
    this.taskState = WorkStatus.EXCUTING
}

fun Task.getLeg(): Leg {
    // When the task has no legs, a new Leg that is not in legs is returned.
    return legs.firstOrNull() ?: Leg()
}

fun Task.getNextToExecuteLeg(): Leg? {
    Timber.i("TaskMonitor：getNextToExecuteLeg：legs size=${legs.size}")
    for (leg in legs) {
        if (!leg.isComplete()) {
            Timber.i("TaskMonitor：getNextToExecuteLeg：nextLeg=${Gson().toJson(leg)}")
            return leg
        }
    }
    Timber.i("TaskMonitor：getNextToExecuteLeg：nextLeg=null")
    return null
}

/**
 * 已完成
 */
fun Task.isFinished(): Boolean {
    return taskState == WorkStatus.FINISH
}

fun Task.isHasNextToExecuteLeg():Boolean{
    return  getNextToExecuteLeg() != null
}

/**
 * 判断作业区块是否全部已经完成
 * 没有区块时返回false
 */
fun Task.isLegAllFinish(): Boolean {
    // An empty legs list counts as not finished here, while isLegAllNotStart returns true for it.
    if (legs.isEmpty())
        return false
    else {
        for (leg in legs) {
            if (!leg.isComplete()) {
                return false
            }
        }
        return true
    }
}

/**
 * 判断作业区块是否全部为未开始
 */
fun Task.isLegAllNotStart(): Boolean {
    for (leg in legs) {
        if (!leg.isIdle()) {
            return false
        }
    }
    return true
}

fun Task.isSpot() : Boolean{
    return (this.flightParams.sprayMode == 1)
}

/**
 * An empty list passes the loop, so the task is marked finished.
 */
fun Task.legFinishCheck(legs: List<Leg>) {
    //判断是否全部完成
    for (leg in legs) {
        if (!leg.isComplete()) {
            return
        }
    }
    //全部完成，设置已完成
    this.taskState = WorkStatus.FINISH
    //更新时间
    this.modifyTime = System.currentTimeMillis()
    //完成时间
    this.finishAt = System.currentTimeMillis()
}
