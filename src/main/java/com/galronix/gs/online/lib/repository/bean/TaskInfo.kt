package com.galronix.gs.online.lib.repository.bean

import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Task

class TaskInfo {
    var taskCode: String = ""//任务编号
    var startAt: Long = 0//开始时间
    var finishAt: String = ""//完成时间
    var fieldName: String = ""//场地名称
    var estimateArea: Double = 0.0//作业面积
    var fieldDistance: Double = 0.0//作业距离
    var taskState: String = ""//任务状态
    var sprayMode: Int = 0//喷洒模式
    var requirementId=0//订单id
    var fieldId =0//场地id
    /**
     * A null field leaves area and distance at 0.0 and the name empty.
     */
    fun copyValue(task: Task,field: Field?){
        requirementId=task.requirementId
        taskCode=task.taskCode
        // A null start time becomes 0.
        startAt=task.startAt?: 0L
        // Stored as text; a null finishAt gives "0", and 1700 gives "1700".
        finishAt="${task.finishAt?: 0L}"
        taskState=task.taskState.value
        fieldId=task.fieldId
        estimateArea= field?.estimateArea?.toDouble() ?: 0.0
        fieldDistance=field?.distance?.toDouble() ?: 0.0
        fieldName=field?.fieldName ?: ""
    }
}
