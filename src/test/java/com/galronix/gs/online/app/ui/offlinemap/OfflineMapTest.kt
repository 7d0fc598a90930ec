/*
 * Drives CacheMapActivity to mark an area and save it under a name, then checks that a non-empty
 * .tpk of that name is in the tile directory. It then opens OfflineFieldsDialog on an
 * OfflineActivity, picks the first row and confirms. That must set MapTitleHolder's title to the
 * name and start MainActivity. The file written in the first half is what the dialog's list shows
 * in the second.
 */
package com.galronix.gs.online.app.ui.offlinemap

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.map.layers.MapTitleHolder
import app.storage.StoragePaths
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import com.galronix.gs.online.app.PilotRig.Companion.waitUntil
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.comm.OfflineActivity
import com.galronix.gs.online.app.ui.main.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * An area of the map is cached as a named offline map (a tile package file and a saved row), and
 * later picked in the offline maps dialog, which opens the main screen under its name.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineMapTest {

    @Test
    fun cachesAnAreaAndPicksItLater() {
        val screen = Robolectric.buildActivity(CacheMapActivity::class.java).setup().get()
        // the user moves the map to the area and marks it
        screen.findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(Point(120.15, 30.15, SpatialReferences.getWgs84()), 5000.0)
        screen.findViewById<android.view.View>(R.id.btnDraw).performClick()
        // The cache action asks for a name in a dialog, and the latest dialog shown is that input.
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_cache, 0)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.etInput).setText("East plot")
        input.findViewById<android.view.View>(R.id.btnConfirm).performClick()
        // The screen finishes once the package is written.
        waitUntil("the map saved") { screen.isFinishing }
        // length() is 0 for a missing file, so this checks that the file exists and has content;
        // it is named after the input plus .tpk.
        assertTrue(File(StoragePaths.getTileDir(), "East plot.tpk").length() > 0)

        val host = Robolectric.buildActivity(OfflineActivity::class.java).setup().get()
        val dialog = OfflineFieldsDialog.getInstance()
        dialog.show(host.supportFragmentManager, null)
        // dialog.view stays null until the dialog has created its view.
        val list = waitUntil("the dialog") { dialog.view }.findViewById<RecyclerView>(R.id.rvOfflineFields)
        // Row 0 is the map saved above; its holder is null until the list lays it out.
        waitUntil("the saved map's row") { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        dialog.requireView().findViewById<android.view.View>(R.id.btn_confirm).performClick()
        assertEquals("East plot", MapTitleHolder.titleName)
        // Picking sets the global title, and confirm starts the main screen from the host
        // activity.
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
