package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.bean.TaskListResult
import com.galronix.gs.online.lib.repository.bean.TrailInfo
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.MissionRecover
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.TaskReportInfo
import com.galronix.gs.online.lib.repository.model.UavPosition

import kotlinx.coroutines.Deferred

/**
 * Server-side task operations; most return a Deferred wrapping the BaseResponse envelope, while
 * listFieldHandPaintPath suspends instead.
 */
interface ITaskService {

    /**
     * 获取无人机任务信息及航点信息
     *
     * @param typeId `Int` 无人机型号
     * @param deviceCode `Int` 无人机设备唯一码
     * @param missionId `Long` 任务ID
     */
    fun getUavTaskInfoInHandAsync(
        typeId: Int,
        deviceCode: Int,
        task: Task?,
        missionId: Long
    ): Deferred<BaseResponse<MissionRecover>>

    /**
     * 获取任务的完成情况
     */
    fun getTaskReportAsync(taskCode: String): Deferred<BaseResponse<TaskReportInfo>>

    /**
     * 新增或更新任务
     *
     * @param task `Task` 任务信息
     */
    fun addOrModifyTaskAsync(task: Task): Deferred<BaseResponse<Any>>

    /**
     * 查询任务列表
     * @param page `Int` 页码
     * @param pageSize `Int` 页深
     * @param taskState 任务状态 0:全部 1:待备案 2:准备作业 3:作业中 4:完成 5:申报作业
     */
    fun listTaskAsync(
        page: Int,
        pageSize: Int,
        taskState: String,
        sortField: String? = null,
        sortRule: String? = null,
        fieldId: String? = null,
        lng: Double,
        lat: Double,
        searchKey: String
    ): Deferred<BaseResponse<TaskListResult>>

    /**
     * 根据地块id,获取手绘地块任务
     * @param fieldId `String` 地块id
     */
    suspend fun listFieldHandPaintPath(
        fieldId: String
    ): BaseResponse<HandPaintInfo>

    /**
     * 根据地块,获取任务
     * @param fieldId `Int` 地块id
     */
    fun getTaskByFieldIdAsync(fieldId: Int): Deferred<BaseResponse<Task>>

    /**
     * Submits the given legs as one batch to be added or updated.
     */
    fun addOrModifyTaskLegsAsync(legs: List<Leg>): Deferred<BaseResponse<Any>>
    /**
     * Looks up legs, finished-trail info, flight points or the task itself by its task code.
     */
    fun getTaskLegsAsync(taskCode: String): Deferred<BaseResponse<List<Leg>>>
    fun getFinishedTaskInfoAsync(taskCode: String): Deferred<BaseResponse<TrailInfo>>
    fun getTaskFlightPointAsync(taskCode: String): Deferred<BaseResponse<List<UavPosition>>>
    fun getTaskByTaskCodeAsync(taskCode: String): Deferred<BaseResponse<Task>>
}
