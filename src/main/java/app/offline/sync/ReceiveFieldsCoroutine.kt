/*
 * Parses a JSON ShareData payload, stores its requirements and then its fields through the
 * repository services, and broadcasts a ReceiveFieldEvent once both are written. Requirements go
 * first because resolving a negative requirement id rewrites requireId on the received fields, so
 * the later field loop stores the rebound ids. The function returns true on success and false when
 * an exception is caught inside the try block.
 */
package app.offline.sync

import timber.log.Timber
import com.galronix.biz.offline.protocol.model.ShareData
import com.galronix.biz.offline.protocol.model.toField
import com.galronix.biz.offline.protocol.model.toRequirement
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.ReceiveFieldEvent
import com.galronix.gs.online.lib.repository.service.IFieldDbService
import com.galronix.gs.online.lib.repository.service.IRequirementDbService
import com.galronix.gs.online.lib.repository.service.ITaskDbService
import com.google.gson.Gson
import com.lingyun.lib.component.plugin.PluginManager

suspend fun ReceiveFieldsCoroutine(json: String): Boolean {
    Timber.i("receive requirements and fields: $json")
    // Parsing happens before the try block, so malformed JSON throws to the caller instead of
    // returning false.
    val shareData = Gson().fromJson(json, ShareData::class.java)

    // The !! means a missing RepositoryPlugin throws NullPointerException, also outside the try
    // block.
    val repPlugin = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!

    // Each await suspends until its service is ready, and the three services are fetched one after
    // another.
    val reqtDbService = repPlugin.getServiceAsync(IRequirementDbService::class.java).await()
    val fieldDbService = repPlugin.getServiceAsync(IFieldDbService::class.java).await()
    val taskDbService = repPlugin.getServiceAsync(ITaskDbService::class.java).await()

    try {
        // This snapshot of the received ids is taken before any rebinding, so later matches still
        // compare against the original values. For example, requireIds ["-3","5","-3"] with
        // requirement -3 resolving to 12 rebinds the fields at indices 0 and 2.
        val receivedRequireIds = shareData.fields.map { it.requireId }
        shareData.requires.forEach {
            Timber.d("requirement name: ${it.requirement_name}, requirement id: ${it.requirement_id}")

            // userId is converted with toInt, so a non-numeric value throws NumberFormatException,
            // which is caught and gives false.
            val requirement = it.toRequirement(shareData.userId.toInt())
            if (requirement.requirementId < 0) {
                // ID为负时：按编码查找已有ID，找不到则生成新ID，并回填到关联字段
                val id = reqtDbService.getRequirementId(requirement.requirementCode)
                val requirementId = id ?: LocalId.newLocalRequirementId()

                // Negative requirement ids are placeholders: every field received with the old
                // negative id is rebound to the resolved id before the requirement itself changes,
                // since the filter matches on the received value.
                shareData.fields.filterIndexed { index, _ ->
                    receivedRequireIds[index] == requirement.requirementId.toString()
                }.forEach { field ->
                    field.requireId = requirementId.toString()
                    // A positive id means the requirement already exists locally, so the stored
                    // contract id can be copied; LocalId.newLocalRequirementId() yields negative
                    // ids for new records.
                    if (requirementId > 0) {
                        field.contractId =
                                reqtDbService.getRequirement(requirement.requirementCode)!!.contractId
                    }
                }

                requirement.requirementId = requirementId
                if (requirementId > 0) {
                    requirement.contractId =
                            reqtDbService.getRequirement(requirement.requirementCode)!!.contractId
                }
            } else {
                // When the code is empty, no reconciliation is done and the requirement is stored
                // as received.
                if (requirement.requirementCode.isNotEmpty()) {
                    // 本地已存的需求ID与下发的不一致时，同步更新需求、字段和任务中的ID
                    val reqtId: Int? = reqtDbService.getRequirementId(requirement.requirementCode)
                    // Reconciliation happens only when a stored id exists and differs. For
                    // example, stored 7 and received 20 moves the requirement, its fields and its
                    // tasks from 7 to 20.
                    if (reqtId != null && reqtId != requirement.requirementId) {
                        reqtDbService.updateRequirementIdContractId(
                                requirement.requirementCode,
                                requirement.requirementId,
                                requirement.contractId
                        )
                        fieldDbService.updateReuirementId(
                                reqtId,
                                requirement.requirementId,
                                requirement.contractId.toInt()
                        )
                        taskDbService.updateRequirementId(reqtId, requirement.requirementId)

                    }
                }
            }
            // Both branches end here, so every requirement is stored with its resolved id.
            reqtDbService.insertOrUpdate(requirement)
        }

        shareData.fields.forEach {
            Timber.d("field name: ${it.name}, field id: ${it.fieldId}, field code: ${it.localIndex}, requirement id: ${it.requireId}")

            val field = it.toField(shareData.userId.toInt())
            fieldDbService.insertOrUpdate(field)
        }

        // The event fires only after every requirement and field has been written.
        EventBus.produceEventGlobal(ReceiveFieldEvent())

        Timber.d("success")

        return true
    } catch (e: Exception) {
        Timber.e(e, "fail")
        e.printStackTrace()
        return false
    }
}
