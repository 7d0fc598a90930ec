/*
 * Reads and writes local sync data through DAOs that are each taken once from one AppDatabase and
 * then reused. Most methods pass their argument straight to a single DAO call. The exceptions are
 * the base-station lookup, which merges two queries, and the two id-remapping methods. Those two
 * rewrite a requirement's or a field's local id to the server-issued one in the rows that refer to
 * it.
 */
package app.repository.api

import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.repository.bean.PairRecord
import app.data.dao.BaseStationPositionDao
import app.data.dao.FieldDao
import app.data.dao.LegDao
import app.data.dao.MissionDao
import app.data.dao.PairRecordDao
import app.data.dao.RequirementDao
import app.data.dao.SortieDao
import app.data.dao.TaskDao
import app.data.dao.UavPacketDao
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.FieldIdChanged
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.UavPacket
import com.galronix.gs.online.lib.repository.service.ISyncDbService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SyncDbServiceImpl(
    private val db: AppDatabase
) : ISyncDbService, CoroutineScope by CoroutineScope(Dispatchers.Default + SupervisorJob()) {
    /**
     * Each DAO is fetched from db while the instance is being built, so db must be usable before
     * construction.
     */
    private val requirementDao: RequirementDao = db.requirementDao()
    private val fieldDao: FieldDao = db.fieldDao()
    private val taskDao: TaskDao = db.taskDao()
    private val missionDao: MissionDao = db.missionDao()
    private val legDao: LegDao = db.legDao()
    private val sortieDao: SortieDao = db.sortieDao()
    private val pairRecordDao: PairRecordDao = db.pairRecordDao()
    private val uavPacketDao: UavPacketDao = db.uavPacketDao()
    private val baseStationPositionPacketDao: BaseStationPositionDao = db.baseStationPositionPacketDao()

    /**
     * This query is scoped by user id, unlike getLocalField and getLocalTasks, which pass no user
     * argument to their DAO queries.
     */
    override fun getLocalRequirement(apiUserId: Int): List<Requirement> {
        return requirementDao.getLocalRequirement(apiUserId)
    }

    override fun getLocalField(): List<Field> {
        return fieldDao.findByUploadedFlag()
    }
    override fun getLocalTasks(): List<Task> {
        return taskDao.getTasksByUploaded()
    }
    override fun getLocalMissions(apiUserId: Int): List<Mission> {
        return missionDao.getLocalMissions(apiUserId)
    }
    override fun getLocalLegs(apiUserId: Int): List<Leg> {
        return legDao.getLocalLegs(apiUserId)
    }
    override fun getLocalSorties(apiUserId: Int): List<Sortie> {
        return sortieDao.getLocalSorties(apiUserId)
    }
    override fun getPairRecord(apiUserId: Int): List<PairRecord> {
        return pairRecordDao.getUnuploadedPairRecords(apiUserId)
    }
    /**
     * The limit is handed to the DAO unchanged; this method adds no bound or default.
     */
    override fun getUavPackets(limit: Int): List<UavPacket> {
        return uavPacketDao.getLimitedUavPackets(limit)
    }
    /**
     * Non-deleted positions come first in the result and deleted ones follow, because the two DAO
     * results are appended in that order; the Int user id is widened to Long for the DAO.
     */
    override suspend fun getLocalBaseStationPosition(apiUserId: Int): List<BaseStationPosition> {
        val res = ArrayList<BaseStationPosition>()
        res.addAll(baseStationPositionPacketDao.findByUserAndDeleteFlag(apiUserId.toLong(), false))
        res.addAll(baseStationPositionPacketDao.findByUserAndDeleteFlag(apiUserId.toLong(), true))
        return res
    }
    override fun getRequirement(id: Int): Requirement? {
        return requirementDao.getRequirement(id)
    }
    override fun getFields(reqId: Int): List<Field> {
        return fieldDao.getFields(reqId)
    }

    override fun setNoUpload() {
        uavPacketDao.updateNoUpload()
    }

    override fun deleteUavPacket(uavPacket: UavPacket) {
        uavPacketDao.deleteUavPacket(uavPacket)
    }

    override suspend fun updateRequirement(requirement: Requirement) {
        requirementDao.updateRequirement(requirement)
    }

    /**
     * The local id is read before the requirement row is updated, so the old id is still known
     * when fields and tasks are re-pointed. For example, local id 5 with reqId 120 moves fields
     * and tasks from 5 to 120. If the code yields no id, only the requirement update runs.
     * contractId is stored on the requirement as a String but on fields as an Int.
     */
    override suspend  fun updateRequirementId(spId: String, reqId: Int, contractId: Int) {
        val localReqId = requirementDao.getRequirementIdByCode(spId)
        requirementDao.updateRequirementIdByCode(spId, reqId, contractId.toString())
        if (localReqId != null) {
            // Fields and tasks each get their own currentTimeMillis call, so their timestamps can
            // differ by a few milliseconds.
            fieldDao.updateRequirementAndContract(localReqId, reqId, System.currentTimeMillis(), contractId)
            taskDao.updateRequirementId(localReqId, System.currentTimeMillis(), reqId)
        }
    }

    override suspend fun updateSortie(sortie: Sortie) {
        sortieDao.updateSortie(sortie)
    }

    override suspend fun updateTask(task: Task) {
        taskDao.updateTask(task)
    }
    override fun getTask(taskCode: String): Task? {
        return taskDao.getTask(taskCode)
    }
    override fun getTaskMissions(taskCode: String): List<Mission> {
        return missionDao.getTaskMissions(taskCode)
    }
    override suspend fun updateMission(mission: Mission) {
        missionDao.updateMission(mission)
    }
    override fun getTaskLegs(taskCode: String): List<Leg> {
        return legDao.getTaskLegs(taskCode)
    }
    override suspend fun updateLeg(leg: Leg) {
        legDao.updateLeg(leg)
    }
    override fun getTaskSorties(taskCode: String): List<Sortie> {
        return sortieDao.getTaskSorties(taskCode)
    }
    override fun updatePairRecord(pairRecord: PairRecord) {
        pairRecordDao.updatePairRecord(pairRecord)
    }

    override fun updateUavPacket(uavPacket: UavPacket) {
        uavPacketDao.updateUavPacket(uavPacket)
    }
    override fun getField(id: Int): Field? {
        return fieldDao.getField(id)
    }
    override suspend fun updateField(field:Field) {
        return fieldDao.updateField(field)
    }

    /**
     * The field row and the tasks keyed by the old local id both move to the remote id before the
     * global FieldIdChanged event is sent, so listeners see the database already updated.
     */
    override suspend fun updateFieldId(fieldLocalId: Int, fieldRemoteId: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        fieldDao.updateFieldIdAndModifyTime(fieldLocalId, currentTimeMillis, fieldRemoteId)
        taskDao.updateFieldId(fieldLocalId, System.currentTimeMillis(), fieldRemoteId)
        EventBus.produceEventGlobal(FieldIdChanged(fieldLocalId, fieldRemoteId))
    }
    override fun updateFields(fields: List<Field>) {
        fieldDao.updateFields(fields)
    }
}
