/*
 * Seeds a fixture's work-order store with requirements, fields and no-fly zones, then reads them
 * back through services taken from the fixture. Each model is turned into JSON with the server's
 * own Gson, and each service call is awaited inside runBlocking. setUp builds a fresh fixture for
 * every test and tearDown closes it, so data seeded by one test never reaches the next. The first
 * test covers paging, status filtering, search and lookup by id. The second covers field download,
 * the bound-field listing by distance and the no-fly zones ordered by distance.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.service.ICheckService
import com.galronix.gs.online.lib.repository.service.IFieldService
import com.galronix.gs.online.lib.repository.service.IRequirementService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.UnicomWorkOrderEndpoints.NoFlyZone

/** Work orders page by page, a field's download and the no-fly zones, through RepositoryPlugin's online services. */
@RunWith(RobolectricTestRunner::class)
class WorkOrderServicesTest {

    /**
     * Rebuilt before every test, so each test starts with an empty store.
     */
    private lateinit var f: OnlineRepositoryFixture

    @Before
    fun setUp() {
        f = OnlineRepositoryFixture()
    }

    @After
    fun tearDown() = f.close()

    /**
     * Returns the JSON object the store hands back, which carries the id the store assigned; the
     * second test reads "requirementId" from it.
     */
    private fun seedRequirement(id: Int, name: String, status: Int) =
        f.workOrders.addRequirement(f.server.gson.toJsonTree(Requirement().apply {
            requirementId = id; requirementCode = "RC-$name"; requirementName = name; this.status = status
            contactName = "Farmer $name"; salesName = "Sales $name"
        }).asJsonObject)

    @Test
    fun workOrdersPageByPage() = runBlocking {
        // Seven status-2 orders, one sent with id -5 and the rest with 0; the checks below expect
        // positive, distinct ids for all seven, so the store must assign every id itself.
        for (i in 1..7) seedRequirement(if (i == 3) -5 else 0, "Order$i", status = 2) // -5: an offline id
        // A status-4 order that the status "2" listings must leave out, which keeps their total at
        // 7.
        seedRequirement(0, "Closed", status = 4)
        val service = f.service(IRequirementService::class.java)
        // The fixture hands back the concrete RequirementService, not some other
        // IRequirementService.
        assertTrue(service is RequirementService)

        // As RequirementPagingSource asks: status "2", pages from 1.
        val first = service.listRequirement("2", "", 1, 5).await()
        // The message is passed so that a failed call shows the service's own reason.
        assertTrue(first.message, first.isSuccess)
        // total counts every match (7), while the page holds only pageSize items, in the order
        // they were seeded.
        assertEquals(7, first.result!!.total)
        assertEquals(listOf("Order1", "Order2", "Order3", "Order4", "Order5"), first.result!!.list!!.map { it.requirementName })
        val second = service.listRequirement("2", "", 2, 5).await().result!!
        assertEquals(7, second.total)
        // Page 2 of size 5 holds the last 7 - 5 = 2 orders, and total is still 7.
        assertEquals(listOf("Order6", "Order7"), second.list!!.map { it.requirementName })
        // A page past the end succeeds with an empty list rather than failing.
        assertEquals(emptyList<Requirement>(), service.listRequirement("2", "", 3, 5).await().result!!.list)
        val all = first.result!!.list!! + second.list!!
        // Includes Order3, which was seeded with id -5.
        assertTrue(all.all { it.requirementId > 0 })
        assertEquals(7, all.map { it.requirementId }.toSet().size)

        // Search, another status, one order by id (the JSON names salesN of the app's model round-trip).
        assertEquals(listOf("Order6"), service.listRequirement("2", "order6", 1, 5).await().result!!.list!!.map { it.requirementName })
        // Status "4" returns only the closed order and none of the seven open ones.
        assertEquals(listOf("Closed"), service.listRequirement("4", "", 1, 5).await().result!!.list!!.map { it.requirementName })
        // all[3] is Order4; the id is passed as a string.
        val one = service.getRequirement(all[3].requirementId.toString()).await()
        assertEquals("Order4", one.result!!.requirementName)
        assertEquals("Sales Order4", one.result!!.salesName)
        // An unknown id is reported as a failure, not as a success with an empty result.
        assertFalse(service.getRequirement("999").await().isSuccess)
    }

    @Test
    fun fieldDownloadAndNoFlyZonesNearAPoint() = runBlocking {
        // The order id comes from the store's reply, so the bound fields below point at a real
        // order.
        val order = seedRequirement(0, "Rice", status = 2).get("requirementId").asInt
        // Bound fields carry the order's id and isBind true; loose ones carry 0. The helper
        // returns the id the store gave the field.
        fun seedField(code: String, name: String, lat: Double, lng: Double, bound: Boolean) =
            f.workOrders.upsertField(f.server.gson.toJsonTree(Field().apply {
                fieldCode = code; fieldName = name; latitude = lat; longitude = lng; estimateArea = 12.5f
                // A small triangle with steps of 0.001° north and east of the field's point.
                borderData = "[[$lat,$lng],[${lat + 0.001},$lng],[$lat,${lng + 0.001}]]"
                requirementId = if (bound) order else 0; isBind = bound
            }).asJsonObject).get("id").asInt
        // 0.001° of latitude north of the pilot at (30.0, 120.0), about 111 m away.
        val near = seedField("F-1", "East paddy", 30.001, 120.0, bound = true)
        // 0.3° north, about 33 km away, so outside 10 km but inside 50 km.
        val far = seedField("F-2", "Hill paddy", 30.3, 120.0, bound = true)
        // Within 10 km but not bound, so isBind = 1 listings must skip it.
        seedField("F-3", "Loose field", 30.002, 120.0, bound = false)

        val fields = f.service(IFieldService::class.java)
        val field = fields.getField(near).await()
        assertTrue(field.message, field.isSuccess)
        assertEquals("F-1", field.result!!.fieldCode)
        assertEquals("East paddy", field.result!!.fieldName)
        assertEquals(12.5f, field.result!!.estimateArea)
        // The check screen downloads the same field through ICheckService.
        assertEquals("East paddy", f.service(ICheckService::class.java).getField(near).await().result!!.fieldName)
        // An unknown field id fails rather than returning an empty field.
        assertFalse(fields.getField(9999).await().isSuccess)

        // The fields bound to the order within 10 km of the pilot, nearest first.
        val bound = fields.listField(isBind = 1, lng = 120.0, lat = 30.0, distanceKm = 10.0, page = 1, pageSize = 10,
            requirementId = order).await().result!!
        // At 10 km only the near field (about 0.1 km) qualifies: the far one is about 33 km away
        // and the loose one is unbound.
        assertEquals(1, bound.count)
        assertEquals(listOf(near), bound.autoField!!.map { it.fieldId })
        // At 50 km both bound fields are listed, and the unbound one is still left out.
        assertEquals(2, fields.listField(1, 120.0, 30.0, 50.0, 1, 10, "", order).await().result!!.autoField!!.size)
        assertTrue(far > 0)

        // No-fly zones within 10 km of a point, nearest first (CheckViewModel.listNoFlyZone).
        f.workOrders.addNoFlyZone(NoFlyZone(30.05, 120.0, "China", "Zhejiang", "Hangzhou", "Xihu", "Airport road")) // ~5.6 km
        f.workOrders.addNoFlyZone(NoFlyZone(30.01, 120.0, "China", "Zhejiang", "Hangzhou", "Xihu", "Barracks lane")) // ~1.1 km
        // About 140 km away, far outside the 10 km radius.
        f.workOrders.addNoFlyZone(NoFlyZone(31.0, 121.0, "China", "Shanghai", "Shanghai", "Pudong", "Far away"))
        val zones = f.service(ICheckService::class.java).listNoFlyZone(30.0, 120.0, 10.0).await()
        assertTrue(zones.message, zones.isSuccess)
        // The farther zone is added first but comes back second, so the order comes from sorting
        // by distance, not from insertion order.
        assertEquals(listOf("Barracks lane", "Airport road"), zones.result!!.map { it.street })
        assertEquals("Hangzhou", zones.result!![0].city)
        // Nothing lies within 10 km of (0, 0); the result is an empty list, not a failure.
        assertEquals(0, f.service(ICheckService::class.java).listNoFlyZone(0.0, 0.0, 10.0).await().result!!.size)
    }
}
