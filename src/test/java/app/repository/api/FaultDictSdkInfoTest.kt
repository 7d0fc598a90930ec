/*
 * Exercises the fault dictionary, a sortie's fault list and the route planner SDK expiry through
 * services the plugin returns. UnicomFaultSdkEndpoints publishes dictionaries, records reported
 * errors and holds SDK reports on the fixture's server. tearDown clears the static
 * FaultListViewModel.faultDictCache, which the first test fills, before closing the fixture, so no
 * test sees another's dictionary. The first test goes from a published dictionary to status groups
 * and paged error lists. The second pages through FaultDictPagingSource, and the third steers the
 * server's date through faults.today to check the days left.
 */
package app.repository.api

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.hardware.status.FaultStatusBuilder
import app.ui.fault.processing.FaultDictPagingSource
import app.ui.fault.processing.FaultListViewModel
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import com.galronix.gs.online.lib.repository.service.ISdkService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.UnicomFaultSdkEndpoints
import stubs.server.UnicomFaultSdkEndpoints.FaultDetail
import stubs.server.UnicomFaultSdkEndpoints.UavError
import java.time.LocalDate

/** The fault dictionary and the route planner SDK info, through the services RepositoryPlugin registers online. */
@RunWith(RobolectricTestRunner::class)
class FaultDictSdkInfoTest {

    private lateinit var fixture: OnlineRepositoryFixture
    private lateinit var faults: UnicomFaultSdkEndpoints
    /**
     * A getter rather than a stored value, so it always follows the fixture that setUp created for
     * the current test.
     */
    private val plugin get() = fixture.plugin

    @Before
    fun setUp() {
        fixture = OnlineRepositoryFixture()
        faults = UnicomFaultSdkEndpoints(fixture.server)
    }

    @After
    fun tearDown() {
        // The cache is a static list that outlives the test instance, so it must be emptied before
        // the next test.
        FaultListViewModel.faultDictCache.clear()
        fixture.close()
    }

    @Test
    fun faultDictionaryAndUavErrorCodesDownload() = runBlocking {
        val service = plugin.getServiceAsync(FaultService::class.java).await()
        // Plain text messages: AesUtils.decrypt shows a text it cannot decrypt as it is.
        faults.publishFaultDict(1, "1.0.3", "UAV faults", listOf(
            FaultDetail("E101", "泵压过低", "Pump pressure low", customerActions = "清洗滤网",
                customerActionsEn = "Clean the filter", faultCategoryId = 4),
            FaultDetail("E205", "GPS 信号弱", "Weak GPS signal", customerActionsEn = "Wait for fix"),
        ))
        // A dictionary of type 2 is published as well; getFaultDict returns only the type 1
        // dictionary, which single() below requires.
        faults.publishFaultDict(2, "0.9", "Base station faults", listOf(FaultDetail("B001", "电量低", "Low battery")))

        val dict = service.getFaultDict()
        assertTrue(dict.isSuccess)
        val info = dict.result!!.single()
        assertEquals(1, info.type)
        assertEquals("1.0.3", info.version)
        assertEquals("UAV faults", info.description)
        // The id and publish time are assigned on the server, so only their being set is checked.
        assertTrue(info.id > 0 && info.publishTime > 0)
        assertEquals(listOf("E101", "E205"), info.faultDictDetails.map { it.errorCode })
        val pump = info.faultDictDetails[0]
        assertEquals("Pump pressure low", pump.errorMessageEn)
        assertEquals("泵压过低", pump.errorMessage)
        assertEquals("Clean the filter", pump.customerActionsEn)
        assertEquals(4, pump.faultCategoryId)
        // The drone status list, with the dictionary cached as MainActivity does: a reported fault
        // of the last category (E205's) gets its fault group.
        FaultListViewModel.faultDictCache.addAll(dict.result!!)
        // One reported code, E205; the groups with status 1 then list the fault by its English
        // message from the cached dictionary.
        val groups = FaultStatusBuilder().buildStatusGroups(listOf(UavErrorCode().apply { errorCode = "E205" }))
        assertEquals(listOf("Weak GPS signal"), groups.filter { it.status == 1 }.flatMap { it.childList }.map { it.getName() })

        // The faults of one sortie, newest first, pages counted from 0 as FaultDictPagingSource asks.
        for (i in 1..3) faults.reportUavError(UavError("E101", "T-1", "S-1", reportTime = 1_000L * i))
        // This error belongs to sortie S-2, so it must not appear in the S-1 pages below.
        faults.reportUavError(UavError("E205", "T-1", "S-2", reportTime = 5_000))
        // Page 0 with size 2: three S-1 errors in total, and the newest two are those with report
        // times 3 000 and 2 000.
        val first = service.listUavErrorCodes("T-1", "S-1", 0, 2).await()
        assertTrue(first.isSuccess)
        assertEquals(3, first.result!!.total)
        assertEquals(listOf(3_000L, 2_000L), first.result!!.list.map { it.reportTime })
        assertEquals("Pump pressure low", first.result!!.list[0].errorMessageEn) // from the dictionary
        // Page 1 holds the one left over, report time 1 000.
        val second = service.listUavErrorCodes("T-1", "S-1", 1, 2).await().result!!
        assertEquals(listOf(1_000L), second.list.map { it.reportTime })
        assertEquals("S-2", service.listUavErrorCodes("T-1", "S-2", 0, 20).await().result!!.list.single().sortieCode)
    }

    @Test
    fun faultPagesFollowOnWithoutRepeats() = runBlocking {
        val service = plugin.getServiceAsync(FaultService::class.java).await()
        for (i in 1..25) faults.reportUavError(UavError("E101", "T-1", "S-1", reportTime = 1_000L * i))
        // As FaultListViewModel's Pager asks: a first load of three pages, then pages of 20.
        val source = FaultDictPagingSource(service, "T-1", "S-1")
        // A refresh with no key asks for 60 items and the append for 20; the append has to start
        // right after what the refresh returned, so together they give all 25 errors newest first,
        // each exactly once.
        val first = source.load(LoadParams.Refresh(null, 60, false)) as LoadResult.Page
        val next = source.load(LoadParams.Append(first.nextKey!!, 20, false)) as LoadResult.Page
        assertEquals((25 downTo 1).map { 1_000L * it }, (first.data + next.data).map { it.reportTime })
    }

    @Test
    fun sdkRemainDaysComeFromTheReportedExpiryDate() = runBlocking {
        val service = plugin.getServiceAsync(ISdkService::class.java).await()
        // The plugin must hand out SdkService for ISdkService, the class whose reports are checked
        // here.
        assertTrue(service is SdkService)
        val today = LocalDate.of(2024, 1, 25)
        // The server reads its date through this lambda on every call, which is how the later
        // checks move the date.
        faults.today = { today }
        // Nothing has been reported for this SDK yet, so the list is empty rather than a failure.
        assertTrue(service.listMSdkInfoAsync("1", "12", "routePlan").await().result!!.isEmpty())

        // MainActivity.verifySdkExpiration reports today + N days (the planner's count) and expects
        // N + 1 back: the days left counting today and the expiry day.
        assertTrue(service.reportMSdkInfoAsync("1", "12", "routePlan", "2024-02-04").await().isSuccess())
        val info = service.listMSdkInfoAsync("1", "12", "routePlan").await()
        assertTrue(info.isSuccess())
        val sdk = info.result!!.single()
        // The expiry is 10 days after the server's today, which gives 10 + 1 = 11 days left,
        // counting today and the expiry day.
        assertEquals(11, sdk.remainDays)
        assertEquals("routePlan", sdk.sdkName)
        assertEquals(12, sdk.appTypeId)
        assertEquals(1, sdk.publishType)
        // expireTime is the start of the expiry day in the server's zone, in epoch milliseconds.
        assertEquals(LocalDate.of(2024, 2, 4).atStartOfDay(faults.zone).toInstant().toEpochMilli(), sdk.expireTime)

        // Computed at each call from the server's date.
        faults.today = { today.plusDays(10) }
        // Ten days on, the expiry day itself is left: 0 + 1 = 1. One day later, past expiry, the
        // count stops at 0 and does not go negative.
        assertEquals(1, service.listMSdkInfoAsync("1", "12", "routePlan").await().result!!.single().remainDays)
        faults.today = { today.plusDays(11) }
        assertEquals(0, service.listMSdkInfoAsync("1", "12", "routePlan").await().result!!.single().remainDays)

        // A new report replaces the date of the same SDK; a past date leaves no days.
        faults.today = { today }
        assertTrue(service.reportMSdkInfoAsync("1", "12", "routePlan", "2024-01-20").await().isSuccess())
        val replaced = service.listMSdkInfoAsync("1", "12", "routePlan").await().result!!.single()
        // The same id comes back, so the report replaced the earlier row for this SDK instead of
        // adding another.
        assertEquals(sdk.id, replaced.id)
        assertEquals(0, replaced.remainDays)
        // Another SDK is kept apart; a date not in yyyy-MM-dd is refused.
        assertTrue(service.reportMSdkInfoAsync("1", "13", "routePlan", "2024-03-01").await().isSuccess())
        // App type 13 is a separate SDK; its expiry, 36 days after today, leaves 37 days.
        assertEquals(37, service.listMSdkInfoAsync("1", "13", "routePlan").await().result!!.single().remainDays)
        assertFalse(service.reportMSdkInfoAsync("1", "12", "routePlan", "04/02/2024").await().isSuccess())
        // The refused report changed nothing, so type 12 still shows the past expiry date and 0
        // days.
        assertEquals(0, service.listMSdkInfoAsync("1", "12", "routePlan").await().result!!.single().remainDays)
    }
}
