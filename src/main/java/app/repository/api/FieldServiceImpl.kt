/*
 * Forwards field queries and bind or unbind calls to a Retrofit-generated remote service and hands
 * back its Deferred results without awaiting them. The Retrofit proxy is created lazily on first
 * use, and every method goes through that one instance. Apart from removing spaces from the field
 * ids passed to bindField, arguments are forwarded as they are. The class is also a CoroutineScope
 * backed by an IO dispatcher with a SupervisorJob, so coroutines launched on it run off the main
 * thread.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FieldInfo
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.model.CropTypeName
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.TerrainTypeName
import com.galronix.gs.online.lib.repository.service.IFieldService
import com.galronix.gs.online.lib.repository.service.IRemoteFieldService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

class FieldServiceImpl(val retrofit: Retrofit) : IFieldService, CoroutineScope {
    /**
     * With a SupervisorJob, one child coroutine that fails does not cancel the scope or its other
     * children.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Built on first access, and Kotlin's default lazy is synchronized, so concurrent first calls
     * still share one proxy.
     */
    private val remoteService by lazy {
        retrofit.create(IRemoteFieldService::class.java)
    }

    override fun bindField(requirementId: Int, fieldIds: String): Deferred<BaseResponse<Any>> {
        // Spaces are stripped from the id list before sending, so "3, 7" goes out as "3,7".
        return remoteService.bindField(requirementId, fieldIds.replace(" ", ""))
    }

    override fun getField(fieldId: Int): Deferred<BaseResponse<Field>> {
        return remoteService.getField(fieldId)
    }

    override fun listCropShapeType(
        pageNum: Int,
        pageSize: Int
    ): Deferred<BaseResponse<List<CropTypeName>>> {
        return remoteService.listCropShapeType(pageNum, pageSize)
    }

    override fun listField(
        requirementId: Int,
        lng: Double,
        lat: Double,
        radius: Double,
        pageNum: Int,
        pageSize: Int,
        keyword: String,
        type: Int
    ): Deferred<BaseResponse<FieldInfo>> {
        // Arguments are passed through in the order of the interface.
        return remoteService.listField(
            requirementId,
            lng,
            lat,
            radius,
            pageNum,
            pageSize,
            keyword,
            type
        )

    }

    /**
     * Here requirementId and isBind are strings, and lng, lat and radius come after keyword,
     * unlike the order in listField.
     */
    override fun listFieldAndManualField(
        requirementId: String,
        isBind: String,
        pageNum: Int,
        pageSize: Int,
        keyword: String,
        lng: Double,
        lat: Double,
        radius: Double
    ): Deferred<BaseResponse<FieldInfo>> {
        return remoteService.listFieldAndManualField(
            requirementId,
            isBind,
            pageNum,
            pageSize,
            keyword,
            lng,
            lat,
            radius
        )
    }


    override fun listFieldHandPaintPath(
        fieldId: String,
        pageNum: Int,
        pageSize: Int
    ): Deferred<BaseResponse<HandPaintInfo>> {
        return remoteService.listFieldHandPaintPath(fieldId, pageNum, pageSize)
    }

    override fun listLandformType(
        pageNum: Int,
        pageSize: Int
    ): Deferred<BaseResponse<List<TerrainTypeName>>> {
        return remoteService.listLandformType(pageNum, pageSize)
    }

    override fun unbindField(requirementId: Int, fieldIds: String): Deferred<BaseResponse<Any>> {
        // fieldIds is sent exactly as given, without the space removal done in bindField.
        return remoteService.unbindField(requirementId, fieldIds)
    }

    /**
     * Delegates to the private scope, so launch or async on this object runs on Dispatchers.IO
     * under the SupervisorJob.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
