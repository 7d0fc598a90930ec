/*
 * Tests a work order's field screens end to end against a WorkFlowRig shared by the class. The
 * class setup seeds one requirement with one bound field, East, which has a border, an obstacle
 * and a geofence. It also seeds an unbound field, West, and keeps both ids in the companion. The
 * single test walks the UI in order. It views the bound list, then binds West from the add list
 * and unbinds it again. Finally it opens East's panel and checks the three polygons drawn on the
 * map. Each step polls with until, because the lists and the map fill asynchronously.
 */
package com.galronix.gs.online.app.ui.field

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.Polygon
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.clickRow
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.shown
import com.galronix.gs.online.app.ui.panel.PanelFragment
import com.galronix.gs.online.app.ui.requirement.RequirementFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** A work order's fields: the bound list, binding from the add list, unbinding, and a field's panel with the field drawn. */
@RunWith(RobolectricTestRunner::class)
class FieldFragmentTest {

    /**
     * Runs before each test, so each one starts signed in.
     */
    @Before
    fun signIn() = rig.signIn()

    /**
     * Frees the drones added by a test, so a later addDrone starts from an empty fleet.
     */
    @After
    fun release() = rig.releaseDrones()

    @Test
    fun fieldsAreBoundAndUnboundAndOneOpensItsPanelWithTheFieldDrawn() {
        val main = rig.startMain()
        rig.addDrone()  // the panel plans the route from the drone's position
        clickRow(main.shown<RequirementFragment>()!!, R.id.rvContent, 0)
        val screen = until("the fields") { main.shown<FieldFragment>() }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvContent)
        // Reads the paging adapter's current snapshot, so the names reflect what the list holds
        // rather than only the rows laid out on screen.
        fun names() = (list.adapter as FieldAdapter).snapshot().items.map { it.fieldName }
        // West was seeded with requirement 0, so only East is bound at first.
        until("the bound field") { names() == listOf("East") }

        // the add list (the sheet lowered, then +) shows the order's other fields; bind West
        main.findViewById<android.view.View>(R.id.ivClose).performClick()
        // The add list reuses the same RecyclerView, so names() now reports the fields that can
        // still be added.
        main.findViewById<android.view.View>(R.id.fabAdd).performClick()
        until("the fields to add") { names() == listOf("West") }
        // Selects West, the only row, before pressing Add.
        clickRow(screen, R.id.rvContent, 0)
        screen.requireView().findViewById<LinearLayout>(R.id.btnAdd).performClick()
        until("both bound") { names().sorted() == listOf("East", "West") }
        assertEquals(order, rig.workOrders.field(west)!!.int("requirementId"))

        // a long press offers unbinding
        clickRow(screen, R.id.rvContent, names().indexOf("West"), long = true)
        // The first entry of the dialog's item list is the unbind action.
        until("the unbind action") { ShadowDialog.getLatestDialog()?.findViewById<LinearLayout>(R.id.llItems) }.getChildAt(0).performClick()
        until("West unbound") { names() == listOf("East") }
        // Unbinding restores requirementId 0, the value West was seeded with.
        assertEquals(0, rig.workOrders.field(west)!!.int("requirementId"))

        // After unbinding, East is the only row, at index 0.
        clickRow(screen, R.id.rvContent, 0)
        until("the panel") { main.shown<PanelFragment>() }
        // the border, the obstacle and the geofence on the field overlay
        val drawn = until("the field drawn") {
            // takeIf returns null until exactly three polygons are present, so until keeps polling
            // while the overlay is still filling.
            main.mMapView.graphicsOverlays[2].graphics.filter { it.geometry is Polygon }.takeIf { it.size == 3 }
        }
        // The expected values are the longitude midpoints of the seeded shapes, rounded to five
        // decimals. The border spans 120.16 to 120.161, giving 120.1605. The obstacle spans
        // 120.1604 to 120.1606, also 120.1605. The geofence spans 120.1601 to 120.1602, giving
        // 120.16015.
        assertEquals(listOf(120.1605, 120.1605, 120.16015), drawn.map { Math.round(it.geometry.extent.center.x * 1e5) / 1e5 })
    }

    companion object {
        private lateinit var rig: WorkFlowRig
        /**
         * Ids recorded during class setup and read by the test's assertions.
         */
        private var order = 0
        private var west = 0

        @BeforeClass @JvmStatic
        fun start() {
            rig = WorkFlowRig()
            // Points in the shape strings are written as "lat,lon" and separated by semicolons.
            order = rig.requirement("Rice").int("requirementId")
            rig.field("East", order, border = "30.25,120.16;30.25,120.161;30.2505,120.161;30.2505,120.16",
                obstacle = "30.2502,120.1604;30.2502,120.1606;30.2503,120.1605", geofence = "30.2501,120.1601;30.2501,120.1602;30.2502,120.1602|")
            // Seeded with requirement 0, so West starts unbound and appears only in the add list.
            west = rig.field("West", 0, border = "30.25,120.15;30.25,120.151;30.2505,120.151").int("id")
        }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
