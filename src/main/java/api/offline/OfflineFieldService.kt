/*
 * Serves field-service calls from the local database: only the single-field lookup and the field
 * listing return stored data, and every other call resolves to a not-found response. The listing
 * loads a mission's fields and all tasks in the finished state, drops every field that has a
 * finished task, and then optionally narrows the result by a search text. Most calls run through
 * async in this class's scope (Dispatchers.Default plus a SupervisorJob). getField uses
 * GlobalScope instead, and bindField and unbindField return already-completed deferreds without
 * starting a coroutine.
 */
package api.offline

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FieldInfo
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.CropTypeName
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.TerrainTypeName
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.IFieldService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

class OfflineFieldService(db: AppDatabase) : IFieldService, CoroutineScope {


    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val database = db
    /**
     * The deferred is already complete, so awaiting it never suspends; the result is always
     * not-found.
     */
    override fun bindField(type: Int, fieldIds: String): Deferred<BaseResponse<Any>> = CompletableDeferred(BaseResponse.newNotFindResponse())

    fun getDatabase() = database

    /**
     * Runs in GlobalScope, not this class's scope, so it is not a child of that scope's job.
     */
    override fun getField(fieldId: Int): Deferred<BaseResponse<Field>> = GlobalScope.async(Dispatchers.Default) {
        val field = getDatabase().fieldDao().getField(fieldId)
        if (field == null) {
            BaseResponse.newNotFindResponse<Field>()
        } else {
            BaseResponse.newSuccessResponse<Field>(field)
        }
    }

    override fun listCropShapeType(pageSize: Int, pageNum: Int): Deferred<BaseResponse<List<CropTypeName>>> = async {
        BaseResponse.newNotFindResponse<List<CropTypeName>>()
    }

    /**
     * Type, location, range and paging arguments are ignored; only missionId and fieldName shape
     * the result.
     */
    override fun listField(type: Int,
                           latitude: Double,
                           longitude: Double,
                           range: Double,
                           pageSize: Int,
                           pageNum: Int,
                           fieldName: String,
                           missionId: Int): Deferred<BaseResponse<FieldInfo>> = async {
        val dat = FieldInfo()
        val fields = getDatabase().fieldDao().getFields(missionId)
        // Only the state is passed, so finished tasks are not limited to missionId before the
        // fieldId match below.
        val tasks = getDatabase().taskDao().getTasksByState(WorkStatus.FINISH.value)
        // Keep only fields that have no finished task
        val unfinishFields = arrayListOf<Field>()
        // For example, with fields 1, 2 and 3 and a finished task on field 2, fields 1 and 3 are
        // kept.
        fields.forEach {
            if (tasks.none { task ->  task.fieldId == it.fieldId }){
                unfinishFields.add(it)
            }
        }
        dat.autoField = unfinishFields
        if (dat.autoField != null){
            // With no search text, every unfinished field is returned and count equals the list
            // size.
            if (fieldName.isNullOrEmpty()){
                dat.count = unfinishFields.size
                BaseResponse.newSuccessResponse<FieldInfo>(dat)
            } else {
                val filter = arrayListOf<Field>()
                unfinishFields.forEach {
                    // This is a case-insensitive substring match on the name or the decimal id, so
                    // the search "12" matches ids 12 and 112 as well as any name containing "12".
                    if (it.fieldName.contains(fieldName, true) || it.fieldId.toString().contains(fieldName, true)){
                        filter.add(it)
                    }
                }
                dat.autoField = filter
                dat.count = filter.size
                BaseResponse.newSuccessResponse<FieldInfo>(dat)
            }
        } else {
            BaseResponse.newNotFindResponse<FieldInfo>()
        }
    }

    /**
     * None of the arguments are read; this always resolves to not-found, as do the hand-paint,
     * crop-type and landform listings below.
     */
    override fun listFieldAndManualField(requirementId: String,
                                         isBind: String,
                                         type: Int,
                                         pageSize: Int,
                                         pageNum: String,
                                         latitude: Double,
                                         longitude: Double,
                                         range: Double): Deferred<BaseResponse<FieldInfo>> = async {
        BaseResponse.newNotFindResponse<FieldInfo>()
    }

    override fun listFieldHandPaintPath(fieldId: String,
                                        type: Int,
                                        pageSize: Int): Deferred<BaseResponse<HandPaintInfo>> = async {
        BaseResponse.newNotFindResponse<HandPaintInfo>()
    }

    override fun listLandformType(pageSize: Int, pageNum: Int): Deferred<BaseResponse<List<TerrainTypeName>>> = async {
        BaseResponse.newNotFindResponse<List<TerrainTypeName>>()
    }

    /**
     * Like bindField, this completes immediately with not-found and never suspends on await.
     */
    override fun unbindField(type: Int, fieldIds: String): Deferred<BaseResponse<Any>> = CompletableDeferred(BaseResponse.newNotFindResponse())

}
