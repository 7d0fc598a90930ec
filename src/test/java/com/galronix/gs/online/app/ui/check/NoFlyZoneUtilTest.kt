/*
 * Checks the no-fly-zone decision used before take-off. Zones and a field boundary are parsed from
 * server-style strings and drawn through the overlay renderer into GraphicCache. NoFlyZoneUtil
 * then decides between intersecting, approaching (inside a zone's buffer) and safe. The local
 * check helper keeps that order, testing intersection before the buffer. Distances are built in
 * metres of latitude, so each case reads as a distance north of a zone.
 */
package com.galronix.gs.online.app.ui.check

import androidx.test.core.app.ApplicationProvider
import app.map.layers.GraphicCache
import app.map.layers.OverlayManager
import app.map.tiles.coord.AddressInfo
import com.esri.arcgisruntime.mapping.view.MapView
import com.galronix.gs.online.app.ui.config.MapDataParserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The take-off check (CheckViewModel.checkZone): the field on the map against the no-fly zones on
 * the map, each widened by its buffer.
 */
@RunWith(RobolectricTestRunner::class)
class NoFlyZoneUtilTest {
    /**
     * Degrees of latitude in one metre; for example 40 * metre is about 0.00036 degrees.
     */
    private val metre = 1 / 111195.0

    /** A 40 m square field whose south edge lies [north] m north of the zone's. */
    private fun field(north: Double) = (0..3).joinToString(";") {
        // Points 0 and 1 form the south edge and points 2 and 3 the north edge 40 m further on.
        // Points 1 and 2 sit 0.0005 degrees east, so the field spans the same longitudes as the
        // polygon zone.
        val lat = 30.25 + (north + if (it < 2) 0.0 else 40.0) * metre
        "$lat,${120.16 + (if (it == 1 || it == 2) 0.0005 else 0.0)}"
    }

    @Test
    fun aFieldInAZoneBufferBlocksTakeOffAndOneBeyondItPasses() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        val graphic = OverlayManager(mapView.context, mapView)
        // as the server lists them: a polygon zone ("2"; its points in district) with a 50 m
        // buffer (street), and a round one ("1"; centre, radius 100 m, buffer 20 m)
        val polygonZone = AddressInfo().apply {
            country = "2"; district = "30.25,120.16;30.25,120.1605;${30.25 + 100 * metre},120.1605;${30.25 + 100 * metre},120.16"; street = "50"
        }
        val roundZone = AddressInfo().apply { country = "1"; province = "30.26,120.17"; city = "100"; street = "20" }
        graphic.fenceMapRenderer.drawNoFlyZones(MapDataParserUtil.parserNoFlyZone(arrayListOf(polygonZone, roundZone)))
        assertEquals(2, GraphicCache.ringGroups.size)

        fun check(border: String): ZoneCheck {
            graphic.fenceMapRenderer.drawBorder(MapDataParserUtil.parserBorderData(border))
            return when {
                NoFlyZoneUtil.isIntersects(GraphicCache.pointGroups, GraphicCache.ringGroups) -> ZoneCheck.NO_FLY_ZONE_INTERSECTS
                NoFlyZoneUtil.isApproachingNoFlyZone(GraphicCache.pointGroups, GraphicCache.ringGroups) -> ZoneCheck.NO_FLY_ZONE_APPROACHING
                else -> ZoneCheck.SAFE
            }
        }
        // The polygon zone spans 0 to 100 m north with a 50 m buffer. A field from 60 to 100 m
        // overlaps it, one starting at 130 m lies inside the buffer that ends at 150 m, and one
        // starting at 160 m lies beyond.
        assertEquals(ZoneCheck.NO_FLY_ZONE_INTERSECTS, check(field(60.0)))
        assertEquals(ZoneCheck.NO_FLY_ZONE_APPROACHING, check(field(130.0)))
        assertEquals(ZoneCheck.SAFE, check(field(160.0)))
        // the round zone's buffer: 100 m radius and 20 m more
        assertFalse(NoFlyZoneUtil.isApproachingNoFlyZone(arrayListOf(MapDataParserUtil.parserBorderData(
            "${30.26 + 125 * metre},120.17;${30.26 + 125 * metre},120.171;${30.26 + 200 * metre},120.171")), arrayListOf(GraphicCache.ringGroups[1])))
        // At 115 m the border is inside the 120 m the round zone reaches, whereas at 125 m it
        // stayed outside. ringGroups[1] relies on the zones being drawn in list order, the round
        // one second.
        assertTrue(NoFlyZoneUtil.isApproachingNoFlyZone(arrayListOf(MapDataParserUtil.parserBorderData(
            "${30.26 + 115 * metre},120.17;${30.26 + 115 * metre},120.171;${30.26 + 200 * metre},120.171")), arrayListOf(GraphicCache.ringGroups[1])))

        // a triangular zone, its points listed with a closing ';', over the field's west side
        graphic.fenceMapRenderer.drawNoFlyZones(MapDataParserUtil.parserNoFlyZone(arrayListOf(AddressInfo().apply {
            country = "2"; district = "30.25,120.16;30.25,120.1605;${30.25 + 100 * metre},120.16;"; street = "0"
        })))
        // The triangle's east edge narrows northward. At 60 m north it still reaches 0.0002
        // degrees east of 120.16, so the field's west side overlaps it even with a zero buffer.
        assertEquals(ZoneCheck.NO_FLY_ZONE_INTERSECTS, check(field(60.0)))
    }
}
