/*
 * Stores a field with its border, obstacles and geofences written as delimited text, downloads it
 * through IFieldService, and checks how the Field extensions parse it. One test checks the border,
 * obstacle and geofence points and the segments built from them for the drone. The other builds a
 * joint field's channels from compolyJson and checks which borders getHallways pairs.
 */
package app.routeplan.fielddata

import app.repository.api.OnlineRepositoryFixture
import com.galronix.app.gs.lib.routeplan.bean.BorderBean
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.service.IFieldService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A field downloaded from the server, parsed into the points that planning and the mission use. */
@RunWith(RobolectricTestRunner::class)
class FieldDataTest {
    @Test
    fun aDownloadedFieldParsesIntoBorderObstaclesAndSegments() = runBlocking {
        // use closes the fixture even when an assertion fails.
        OnlineRepositoryFixture().use { f ->
            val id = f.workOrders.upsertField(f.server.gson.toJsonTree(Field().apply {
                fieldCode = "F-9"; fieldName = "Terrace"
                // Points are "lat,lng" pairs separated by semicolons; the trailing semicolon adds
                // no fifth point.
                borderData = "30.25,120.16;30.25,120.161;30.251,120.161;30.251,120.16;"
                // Two obstacles separated by "|", with three points each.
                barrierPath = "30.2502,120.1602;30.2502,120.1604;30.2504,120.1604|30.2506,120.1606;30.2506,120.1607;30.2507,120.1607"
                // The trailing "|" leaves an empty part, and single() shows that it produces no
                // geofence.
                geofencePath = "30.2501,120.1601;30.2501,120.1609;30.2509,120.1609|"
            }).asJsonObject).get("id").asInt
            val field = f.service(IFieldService::class.java).getField(id).await().result!!

            val border = field.borderDataToLandPoint()
            assertEquals(listOf(30.25, 30.25, 30.251, 30.251), border.map { it.xPoint })
            assertEquals(listOf(120.16, 120.161, 120.161, 120.16), border.map { it.yPoint })
            assertEquals(listOf(3, 3), field.getObstacles().map { it.size })
            // The third point of the only geofence.
            assertEquals(30.2509, field.geofenceDataToLandPoint().single()[2].xPoint, 0.0)

            // The drone's segments: obstacles, then geofences (count 1), each from its first point
            // (kept in distance/area) with the others on the plane in tenths of a metre.
            val segments = field.getObstacleBeans()
            // index runs across obstacles and geofences together: 0 and 1 for the two obstacles, 2
            // for the geofence.
            assertEquals(listOf(0, 1, 2), segments.map { it.index })
            assertEquals(listOf(0, 0, 1), segments.map { it.count })
            assertEquals(30.2502, segments[0].distance, 0.0)
            assertEquals(120.1602, segments[0].area, 0.0)
            // The first leg point is the obstacle's second point, 0.0002° east of its first and
            // level with it.
            val east = segments[0].legPoints!![0]
            // 0.0002 × 96050 ≈ 19.2 m, which is 192 in tenths.
            assertEquals(192.0, east.planeX.toDouble(), 1.0) // 0.0002° east is 19.2 m
            assertEquals(0, east.planeY)
            // 0.0002 × 111195 ≈ 22.24 m, which gives 222 tenths north.
            assertEquals(222.0, segments[0].legPoints!![1].planeY.toDouble(), 1.0) // and 0.0002° north 22.2 m
        }
    }

    @Test
    fun hallwaysPairTheBordersOfTheirOwnChannels() {
        // A joint field's four channels, east-west lines 111 m apart; channel 0 lies on no
        // border, 1 to 3 on borders 7 to 9.
        val lat = { k: Int -> 30.25 + k * 0.001 }
        val field = Field().apply {
            // The third element lists four channels, each a line from 120.16 to 120.161 at lat(k);
            // the second item in each point pair is 0 or 1.
            compolyJson = "[[],[],[" + (0..3).joinToString(",") { "[[[${lat(it)},120.16],0],[[${lat(it)},120.161],1]]" } + "]]"
        }
        // Borders 7, 8 and 9 lie on the lines of channels 1, 2 and 3.
        val borders = arrayListOf(7, 8, 9).mapIndexedTo(ArrayList()) { k, index ->
            BorderBean(index, LandPoint(lat(k + 1), 120.16), LandPoint(lat(k + 1), 120.161))
        }
        // the first pair has no hallway; the second joins borders 8 and 9
        assertEquals(listOf(8 to 9), field.getHallways(borders).map { it.borderIndexA to it.borderIndexB })
    }
}
