/*
 * Serves requirement data offline from the local database. getRequirement loads one record by id.
 * listRequirement loads the stored user's requirements and fills in each one's field count and
 * total estimated area, counting only fields that no finished task refers to. It then filters by
 * keyword if one is given. Both methods use async in this class's IO scope and return a Deferred
 * BaseResponse.
 */
package api.offline

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.RequirementInfo
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.IRequirementService
import app.wifi.format.CurrencyFormatter
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * @description 作业管理
 */
class OfflineRequirementService(val db: AppDatabase) : IRequirementService, CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun getRequirement(requirementId: String): Deferred<BaseResponse<Requirement>> {
        return async {
            // The string id must parse as an Int. Otherwise toInt throws NumberFormatException,
            // which surfaces when the Deferred is awaited.
            val requirement = db.requirementDao().getRequirement(requirementId.toInt())
            if (requirement != null) {
                BaseResponse.newSuccessResponse(requirement)
            } else {
                BaseResponse.newNotFindResponse()
            }
        }
    }

    override fun listRequirement(
        status: String,
        keyword: String,
        page: Int,
        pageSize: Int
    ): Deferred<BaseResponse<RequirementInfo>> {
        return async {
            val resultinfo=RequirementInfo()
            // With no stored user this block is skipped, and list stays at RequirementInfo's
            // default.
            UserStore.loadUserInfo()?.run {
                resultinfo.list = db.requirementDao().getRequirementsByUserId(this.userId)
                resultinfo.list?.forEach {
                    //作业总面积
                    val fieldList = db.fieldDao().getFields(it.requirementId)
                    // All finished tasks are fetched regardless of requirement; the fieldId match
                    // below decides which fields they remove.
                    val taskList =
                        db.taskDao().getTasksByState(WorkStatus.FINISH.value)
                    // Keeps only fields that no finished task points to. For example, fields 1, 2
                    // and 3 with a finished task on field 2 leave fields 1 and 3.
                    fieldList.filter { fieldInfo ->
                        var isContain = true
                        taskList.forEach { filedId ->
                            if (filedId.fieldId == fieldInfo.fieldId) {
                                isContain = false
                                // return@forEach only moves on to the next task. isContain is
                                // already false, so this field is dropped.
                                return@forEach
                            }
                        }
                        isContain
                    }.run {
                        // Sums estimateArea over the remaining fields; for example, 1.25 + 2.5
                        // gives 3.75. The sum is then passed to roundHalfUp with scale 2.
                        var totalAreaSum = 0.0f
                        this.forEach { field ->
                            totalAreaSum += field.estimateArea
                        }
                        it.fieldTotalArea = CurrencyFormatter.roundHalfUp(totalAreaSum, 2)
                        // fieldNum counts the same filtered fields that make up the area.
                        it.fieldNum = this.size
                    }
                }
            }
            val list=resultinfo.list
            // A null list yields a not-found response instead of success.
            list?.let {
                // keyword is a non-null String, so this is only an emptiness check. An empty
                // keyword returns the whole list with total equal to its size.
                if (keyword.isNullOrEmpty()) {
                    resultinfo.total = list.size
                    BaseResponse.newSuccessResponse(resultinfo)
                } else {
                    // Case-insensitive substring match on name or work address. For example,
                    // keyword "farm" keeps a requirement named "North Farm".
                    val filterList = list.filter {
                        it.requirementName.contains(keyword, true)
                                || it.workAddress.contains(keyword, true)
                    }
                    resultinfo.list = filterList
                    // total reports the filtered count, not the number loaded for the user.
                    resultinfo.total = filterList.size
                    BaseResponse.newSuccessResponse(resultinfo)
                }
            } ?: BaseResponse.newNotFindResponse()

        }
    }

}
