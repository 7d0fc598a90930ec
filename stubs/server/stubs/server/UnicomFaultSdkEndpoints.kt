// Stand-in for the fault and SDK calls of the backend's unicom service
// (lib/repository/service/IRemoteFaultService, IRemoteSdkService): gs/downLoadDeviceFaultDict,
// gs/listUavErrorCode, gs/listMSdkInfo and gs/reportMSdkInfo. It keeps what is published or posted
// and answers from it.
// - Fault dictionary: what the backend's operators publish stands in as publishFaultDict (one
//   dictionary version with its details, in FaultDictInfo / FaultDictDetailInfo's JSON names; ids,
//   createAt and publishTime given here). gs/downLoadDeviceFaultDict?type answers the dictionaries of
//   that type, newest publication first. Texts are stored as given: the app shows them through
//   AesUtils.decrypt, which returns a text it cannot decrypt unchanged, so plain text is fine.
// - UAV error codes: what the drones report to the backend stands in as reportUavError.
//   gs/listUavErrorCode(taskCode, sortieCode, pageNum, pageSize) answers {total, list} of those of
//   the task and sortie (a blank parameter does not filter), newest reportTime first. pageNum counts
//   from 0, as FaultDictPagingSource asks (first key 0, last page total / 20). A report without its
//   messages gets them from the newest dictionary detail with the same errorCode.
// - SDK expiry: gs/reportMSdkInfo (form: publishType, appTypeId, sdkName, expireTime "yyyy-MM-dd")
//   stores the expiry date per (publishType, appTypeId, sdkName), a later report replacing it.
//   gs/listMSdkInfo answers the matching records (a blank parameter does not filter) in
//   SdkExpirationInfo's names: expireTime as the epoch milliseconds of the start of that day in
//   [zone], and remainDays computed from it and today's date ([today]) at each call: the days from
//   today to the expiry day counting both, so an expiry today leaves 1 and today+10 leaves 11 (what
//   MainActivity.verifySdkExpiration expects for the date it reported: its local days + 1); once the
//   date is past, 0. No key or licence check stands behind it: the number is the date arithmetic.
package stubs.server

import stubs.server.BackendServer.Reply
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class UnicomFaultSdkEndpoints(private val server: BackendServer) {

    /** One fault of a dictionary, in FaultDictDetailInfo's JSON names (id, type, createAt given on publishing). */
    data class FaultDetail(
        val errorCode: String,
        val errorMessage: String = "",
        val errorMessageEn: String = "",
        val customerActions: String = "",
        val customerActionsEn: String = "",
        val customerServiceActions: String = "",
        val customerServiceActionsEn: String = "",
        val manufacturingActions: String = "",
        val manufacturingActionsEn: String = "",
        val faultCategoryId: Int = 0,
        val faultCoverId: Int = 0,
        val id: Int = 0,
        val type: Int = 0,
        val createAt: Long = 0,
    )

    /** A published dictionary, in FaultDictInfo's JSON names. */
    data class FaultDict(
        val id: Int,
        val type: Int,
        val version: String,
        val description: String,
        val createBy: Int,
        val createAt: Long,
        val publishTime: Long,
        val faultDictDetails: List<FaultDetail>,
    )

    /** A reported UAV fault, in UavErrorCode's JSON names. */
    data class UavError(
        val errorCode: String,
        val taskCode: String = "",
        val sortieCode: String = "",
        val uavId: Int = 0,
        val deviceCode: String = "",
        val faultType: String = "",
        val faultCategoryId: Int = 0,
        val opId: Int = 0,
        val reportTime: Long = System.currentTimeMillis(),
        val errorMessage: String = "",
        val errorMessageEn: String = "",
        val id: Int = 0,
        val createAt: Long = 0,
    )

    /** A stored SDK expiry. */
    data class SdkExpiry(
        val id: Int,
        val publishType: Int,
        val appTypeId: Int,
        val sdkName: String,
        val expireDate: LocalDate,
        val reportedBy: String,
        val createAt: Long,
        val updateAt: Long,
    )

    /** The zone the server's dates are in. */
    @Volatile
    var zone: ZoneId = ZoneId.systemDefault()

    /** The server's date; tests may fix it. */
    @Volatile
    var today: () -> LocalDate = { LocalDate.now(zone) }

    val faultDicts: MutableList<FaultDict> = CopyOnWriteArrayList()
    val uavErrors: MutableList<UavError> = CopyOnWriteArrayList()
    /** By "publishType/appTypeId/sdkName". */
    val sdkExpiries: MutableMap<String, SdkExpiry> = ConcurrentHashMap()

    private val ids = AtomicInteger()

    init {
        server.route("GET", "/unicom/gs/downLoadDeviceFaultDict", handler = ::downloadFaultDict)
        server.route("GET", "/unicom/gs/listUavErrorCode", handler = ::listUavErrorCode)
        server.route("GET", "/unicom/gs/listMSdkInfo", handler = ::listSdkInfo)
        server.route("POST", "/unicom/gs/reportMSdkInfo", handler = ::reportSdkInfo)
    }

    /** Publishes a dictionary version of [type]; ids and times are given here. */
    fun publishFaultDict(type: Int, version: String, description: String, details: List<FaultDetail>,
                         createBy: Int = 0): FaultDict {
        val now = System.currentTimeMillis()
        val dict = FaultDict(ids.incrementAndGet(), type, version, description, createBy, now, now,
            details.map { it.copy(id = ids.incrementAndGet(), type = type, createAt = now) })
        faultDicts += dict
        return dict
    }

    /** Records a fault a drone reported; its messages come from the dictionary when it has none. */
    fun reportUavError(error: UavError): UavError {
        val detail = faultDicts.sortedByDescending { it.publishTime }
            .flatMap { it.faultDictDetails }.firstOrNull { it.errorCode == error.errorCode }
        val stored = error.copy(
            id = ids.incrementAndGet(),
            createAt = System.currentTimeMillis(),
            errorMessage = error.errorMessage.ifEmpty { detail?.errorMessage.orEmpty() },
            errorMessageEn = error.errorMessageEn.ifEmpty { detail?.errorMessageEn.orEmpty() },
        )
        uavErrors += stored
        return stored
    }

    /** Days left until [expireDate], counting today and the expiry day; 0 once it is past. */
    fun remainDays(expireDate: LocalDate): Int =
        maxOf(0L, ChronoUnit.DAYS.between(today(), expireDate) + 1).toInt()

    private fun downloadFaultDict(call: BackendServer.Call): Reply {
        val type = call.param("type")?.toIntOrNull() ?: return Reply.fail(200, "-1", "type missing")
        return Reply.ok(faultDicts.filter { it.type == type }.sortedByDescending { it.publishTime })
    }

    private fun listUavErrorCode(call: BackendServer.Call): Reply {
        val taskCode = call.param("taskCode").orEmpty()
        val sortieCode = call.param("sortieCode").orEmpty()
        val pageNum = call.param("pageNum")?.toIntOrNull()?.takeIf { it >= 0 }
            ?: return Reply.fail(200, "-1", "pageNum missing")
        val pageSize = call.param("pageSize")?.toIntOrNull()?.takeIf { it > 0 }
            ?: return Reply.fail(200, "-1", "pageSize missing")
        val matching = uavErrors
            .filter { taskCode.isEmpty() || it.taskCode == taskCode }
            .filter { sortieCode.isEmpty() || it.sortieCode == sortieCode }
            .sortedByDescending { it.reportTime }
        val page = matching.drop(pageNum.toLong().times(pageSize).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()).take(pageSize)
        return Reply.ok(linkedMapOf("total" to matching.size, "list" to page))
    }

    private fun reportSdkInfo(call: BackendServer.Call): Reply {
        val publishType = call.param("publishType")?.toIntOrNull() ?: return Reply.fail(200, "-1", "publishType missing")
        val appTypeId = call.param("appTypeId")?.toIntOrNull() ?: return Reply.fail(200, "-1", "appTypeId missing")
        val sdkName = call.param("sdkName")?.takeIf { it.isNotBlank() } ?: return Reply.fail(200, "-1", "sdkName missing")
        val expireDate = try {
            LocalDate.parse(call.param("expireTime").orEmpty(), DATE)
        } catch (e: DateTimeParseException) {
            return Reply.fail(200, "-1", "expireTime is not yyyy-MM-dd")
        }
        val key = "$publishType/$appTypeId/$sdkName"
        val now = System.currentTimeMillis()
        sdkExpiries.compute(key) { _, old ->
            SdkExpiry(old?.id ?: ids.incrementAndGet(), publishType, appTypeId, sdkName, expireDate,
                call.user().account.userName, old?.createAt ?: now, now)
        }
        return Reply.ok(null)
    }

    private fun listSdkInfo(call: BackendServer.Call): Reply {
        val publishType = call.param("publishType").orEmpty()
        val appTypeId = call.param("appTypeId").orEmpty()
        val sdkName = call.param("sdkName").orEmpty()
        val list = sdkExpiries.values
            .filter { publishType.isEmpty() || it.publishType.toString() == publishType }
            .filter { appTypeId.isEmpty() || it.appTypeId.toString() == appTypeId }
            .filter { sdkName.isEmpty() || it.sdkName == sdkName }
            .sortedBy { it.id }
            .map {
                linkedMapOf(
                    "id" to it.id,
                    "appTypeId" to it.appTypeId,
                    "status" to "1",
                    "expireTime" to it.expireDate.atStartOfDay(zone).toInstant().toEpochMilli(),
                    "createAt" to it.createAt,
                    "updateAt" to it.updateAt,
                    "publishType" to it.publishType,
                    "remainDays" to remainDays(it.expireDate),
                    "sdkName" to it.sdkName,
                )
            }
        return Reply.ok(list)
    }

    companion object {
        private val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd")
    }
}
