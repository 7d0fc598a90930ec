/*
 * Answers task queries and writes from the local database alone. Each call starts a coroutine on
 * this object's own scope and returns a Deferred that resolves to a BaseResponse around the
 * result. Reads and writes go through DAOs taken once from the database at construction. Stored
 * UAV packet blobs are parsed as protocol-buffer VarLists, turned into typed packets and then into
 * positions. Finished-task summaries are built from the task row and its sorties, while the report
 * and hand-paint calls return fixed responses.
 */
package app.repository.api

import app.data.dao.insertOrUpdate
import app.struct.field.FieldType
import app.struct.packet.FieldDescriptor
import app.struct.packet.Packet
import app.struct.packet.UnknownPacket
import com.galronix.gs.online.lib.protocol.PacketFactory
import com.galronix.gs.online.lib.protocol.extensions.elements
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2
import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.bean.TaskInfo
import com.galronix.gs.online.lib.repository.bean.TaskListResult
import com.galronix.gs.online.lib.repository.bean.TrailInfo
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.MissionRecover
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.TaskReportInfo
import com.galronix.gs.online.lib.repository.model.UavPacket
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.galronix.gs.online.lib.repository.service.ITaskService
import eav.java.unicom.util.protocal.VarListProtocal
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import timber.log.Timber
class OfflineTaskService(val db: AppDatabase) : ITaskService, CoroutineScope {

    /**
     * The Default dispatcher plus a SupervisorJob means one failing async does not cancel the
     * others started from this scope; its exception stays in its own Deferred until awaited.
     */
    override val coroutineContext = CoroutineScope(Dispatchers.Default + SupervisorJob()).coroutineContext

    /**
     * These DAOs are shared by every call, and calls can run at the same time because each one is
     * its own coroutine.
     */
    val taskDao = db.taskDao()
    val legDao = db.legDao()
    val sortieDao = db.sortieDao()
    val requirementDao = db.requirementDao()
    val fieldDao = db.fieldDao()
    val uavPacketDao = db.uavPacketDao()


    /**
     * Only taskState is read; paging, the three query params, lon/lat and searchKey have no effect
     * on the result.
     */
    override fun listTaskAsync(
            pageNum: Int,
            pageSize: Int,
            taskState: String,
            queryParam1: String?,
            queryParam2: String?, queryParam3: String?,
            lon: Double, lat: Double, searchKey: String
    ): Deferred<BaseResponse<TaskListResult>> {
        return async {
            val list = arrayListOf<TaskInfo>()
            // taskState may list several states, e.g. "F,E" for the All tab; each is queried.
            taskState.split(",").flatMap { taskDao.getTasksByState(it) }.forEach {
                // Each task costs one more field query, so N tasks take N+1 lookups.
                val field = fieldDao.getField(it.fieldId)
                list.add(TaskInfo().apply { copyValue(it, field) })
            }

            TaskListResult().apply {
                this.list = list
                // total is just the number of tasks returned here, not a count of a larger result
                // set.
                total = list.size
            }.let {
                // An empty list gives not-found, unlike getTaskLegsAsync, which wraps an empty
                // list as success.
                if (list.isEmpty())
                    BaseResponse.newNotFindResponse()
                else
                    BaseResponse.newSuccessResponse(it)
            }
        }
    }

    override fun getTaskByTaskCodeAsync(taskCode: String): Deferred<BaseResponse<Task>> {
        return async {
            // A null task from the DAO becomes a not-found response.
            taskDao.getTask(taskCode)?.let {
                BaseResponse.newSuccessResponse(it)
            } ?: BaseResponse.newNotFindResponse()
        }
    }

    override fun getTaskByFieldIdAsync(fieldId: Int): Deferred<BaseResponse<Task>> {
        return async {
            taskDao.findByFieldId(fieldId)?.let {
                BaseResponse.newSuccessResponse(it)
            } ?: BaseResponse.newNotFindResponse()
        }
    }

    /**
     * Any exception from the DAO is caught and returned as a failed response with payload false;
     * success carries true.
     */
    override fun addOrModifyTaskAsync(task: Task): Deferred<BaseResponse<Any>> {
        return async {
            try {
                task.let {
                    taskDao.insertOrUpdate(arrayOf(it))
                }

                BaseResponse.newSuccessResponse(true)
            } catch (e: Exception) {
                Timber.e("addOrModifyTaskAsync exception:${e.message}")
                BaseResponse.newFaildResponse(false, e)
            }
        }
    }

    override fun addOrModifyTaskLegsAsync(legs: List<Leg>): Deferred<BaseResponse<Any>> {
        return async {
            try {
                legDao.insertOrUpdate(legs.toTypedArray())
                BaseResponse.newSuccessResponse(true)
            } catch (e: Exception) {
                Timber.e("addOrModifyTaskLegsAsync exception:${e.message}")
                BaseResponse.newFaildResponse(false, e)
            }
        }
    }

    /**
     * Always resolves to not-found; taskCode is not used.
     */
    override fun getTaskReportAsync(taskCode: String): Deferred<BaseResponse<TaskReportInfo>> {
        return async {
            BaseResponse.newNotFindResponse()
        }
    }

    override fun getTaskLegsAsync(taskCode: String): Deferred<BaseResponse<List<Leg>>> {
        return async {
            // The list is wrapped as success even when it is empty.
            BaseResponse.newSuccessResponse<List<Leg>>(legDao.getTaskLegs(taskCode))
        }
    }

    /**
     * Normal position packets come first and spot packets after, so the output keeps that order,
     * each part in DAO order.
     */
    override fun getTaskFlightPointAsync(taskCode: String): Deferred<BaseResponse<List<UavPosition>>> {
        return async {

            val list = mutableListOf<UavPacket>()

            val positions =
                    uavPacketDao.getTaskUavPositions(taskCode)
            val spotPositions =
                    uavPacketDao.getTaskUavSpotPositions(taskCode)
            list.addAll(positions)
            list.addAll(spotPositions)
            val result = mutableListOf<UavPosition>()

            val start = System.currentTimeMillis()
            // The default VarList instance supplies the parser that decodes each stored byte blob.
            VarListProtocal.VarList.getDefaultInstance().defaultInstanceForType.run {
                list.forEach { uavPacket ->
                    try {
                        // Each blob is parsed inside its own try, so a bad blob is logged and
                        // skipped and the others still run.
                        parserForType.parseFrom(uavPacket.data).run {
                            val elementList = elements()
                            // The first element carries the packet code used to pick the packet class
                            val packetClass = PacketFactory.findPacketClass(
                                1,
                                FieldDescriptor(0, FieldType.INT32, elementList[0].toString())
                            )
                            // An unknown code gives UnknownPacket, which still takes the elements
                            // but matches neither cast below, so it adds no position. newInstance
                            // needs a no-argument constructor.
                            val packet = if (packetClass == null) UnknownPacket() else packetClass.newInstance() as Packet

                            packet.applyElements(elementList)

                            Timber.i("getTaskFlightPointAsync::packet=" + packet)
                            (packet as? FlightInfoPacket)?.let {
                                // Only flight-info positions get the sortie code from the packet's
                                // extension info; waypoint packets are converted without it.
                                result.add(UavPosition().acceptFlightInfoPacket(it, uavPacket.extensionInfo.sortieCode))
                            }

                            (packet as? CompleteWayPointsPacketV2)?.let {
                                result.add(UavPosition().acceptCompleteWayPointsPacketV2(it))
                            }
                        }
                    } catch (e: Exception) {
                        Timber.i("getTaskFlightPointAsync::" + "e=" + e)
                        Timber.e(e)
                    }

                }
            }

            Timber.i("getTaskFlightPointAsync duration:${System.currentTimeMillis() - start}ms")
            BaseResponse.newSuccessResponse<List<UavPosition>>(result)
        }
    }

    override fun getFinishedTaskInfoAsync(taskCode: String): Deferred<BaseResponse<TrailInfo>> {
        return async {
            // A missing task still yields a success response; uavName then becomes the string
            // "null" and the flight values stay null.
            val task = taskDao.getTask(taskCode)
            val sorites = sortieDao.getTaskSorties(taskCode)
            TrailInfo().apply {
                uavName = task?.deviceCode.toString()
                // legNum is fixed at 1 whatever the sorties or legs hold.
                legNum = 1
                var workTime = 0L
                sorites.forEach {
                    // A missing takeoffTime counts as 0, so that sortie adds its whole landTime.
                    // Example: takeoff 1000 and land 601000 add 600000 ms, which is 10 minutes
                    // below.
                    workTime += it.landTime - (it.takeoffTime ?: 0)
                }
                // milliseconds to minutes
                this.workTime = workTime.toFloat() / (60 * 1000)
                // A negative total, from a landTime earlier than its takeoffTime, is clamped to 0.
                this.workTime = this.workTime?.let { if (it < 0) 0f else it } ?: 0f
                sprayPerMu = task?.flightParams?.sprayPerMu?.toFloat()
                operationHeight = task?.flightParams?.operationHeight
                operationSpeed = task?.flightParams?.operationSpeed

                // Each border segment becomes "x1,y1;x2,y2" and the segments are joined with ";",
                // so the result is a flat list of x,y pairs, two per segment.
                borderData = task?.pathPlanData?.borderList?.joinToString(";") {
                    "${it.startPoint.getxPoint()},${it.startPoint.getyPoint()};${it.endPoint.getxPoint()},${it.endPoint.getyPoint()}"
                }

                // Points become "x,y,borderIndex" and all legs are joined with the same ";", so
                // nothing in the string marks where one leg ends.
                pathPlanData = task?.pathPlanData?.legs?.joinToString(";") {
                    it.slopePoints.joinToString(";") { "${it.landPoint.getxPoint()},${it.landPoint.getyPoint()},${it.borderIndex}" }
                }


            }.let { BaseResponse.newSuccessResponse(it) }

        }
    }

    /**
     * task must not be null: task!! throws, and the catch below turns that into a failed response
     * with an empty MissionRecover. deviceType and deviceId are not used.
     */
    override fun getUavTaskInfoInHandAsync(
            deviceType: Int,
            deviceId: Int,
            task: Task?,
            missionId: Long
    ): Deferred<BaseResponse<MissionRecover>> {
        return async {
            try {
                val requirement = requirementDao.getRequirement(task!!.requirementId)
                val field = fieldDao.getField(task.fieldId)
                MissionRecover().apply {
                    taskCode = task.taskCode
                    requirementId = task.requirementId
                    // A missing requirement or field leaves the name empty instead of failing.
                    requirementName = requirement?.requirementName ?: ""
                    fieldId = task.fieldId
                    fieldName = field?.fieldName ?: ""
                    this.missionId = missionId
                    // The whole task is serialized with Gson just for this log line.
                    Timber.i("getUavTaskInfoInHandAsync:missionId=$missionId\n}" + " \ntask=${Gson().toJson(task)} \nrequirement=${requirement
                            ?: ""} \nfield=${field
                            ?: ""}")
                }.let {
                    BaseResponse.newSuccessResponse(it)
                }
            } catch (e: Exception) {
                Timber.e("getUavTaskInfoInHandAsync exception:${e.message}")
                BaseResponse.newFaildResponse(MissionRecover(), e)
            }
        }
    }

    /**
     * Suspends directly instead of returning a Deferred, and always returns an empty HandPaintInfo
     * whatever the taskCode.
     */
    override suspend fun listFieldHandPaintPath(taskCode: String): BaseResponse<HandPaintInfo> {
        return BaseResponse.newSuccessResponse(HandPaintInfo())
    }


}
