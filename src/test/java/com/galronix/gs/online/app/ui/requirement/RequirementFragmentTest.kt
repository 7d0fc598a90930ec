/*
 * Opens the main screen on a backend seeded with thirty open orders, one closed order and a field,
 * and checks the order list, search and picking an order. The paged adapter must load both pages,
 * the search must leave one order, and picking the row must open FieldFragment with that order's
 * id. The rig is built once for the class; each test signs in first and releases the drones
 * afterwards.
 */
package com.galronix.gs.online.app.ui.requirement

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.clickRow
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.shown
import com.galronix.gs.online.app.ui.field.FieldFragment
import com.galronix.gs.online.lib.repository.model.Requirement
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until

/** The main screen opens on the work orders: paged from the backend, searched, one picked. */
@RunWith(RobolectricTestRunner::class)
class RequirementFragmentTest {

    @Before
    fun signIn() = rig.signIn()

    @Test
    fun workOrdersComePageByPageAreSearchedAndOnePicked() {
        val main = rig.startMain()
        // The work orders fragment is what the main screen shows first; the `!!` fails if it is
        // not shown.
        val screen = main.shown<RequirementFragment>()!!
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvContent)
        // Reads names from the paged adapter's snapshot, which holds every loaded item, not only
        // the laid-out rows.
        fun names() = (list.adapter as RequirementAdapter).snapshot().items.map { it.requirementName }
        // 30 orders: the first page of 25 and the second of 5, each once
        until("both pages") { list.adapter!!.itemCount == 30 }
        // Order1 to Order30 appear in order, each once, and the closed order is not among them.
        assertEquals((1..30).map { "Order$it" }, names())

        screen.requireView().findViewById<EditText>(R.id.tvSearch).setText("Order7")
        screen.requireView().findViewById<android.view.View>(R.id.tvDone).performClick()
        until("the search's one order") { names() == listOf("Order7") }

        clickRow(screen, R.id.rvContent, 0)
        val field = until("the fields of the order") { main.shown<FieldFragment>() }
        // After the search, item 0 is the row clicked, so its id must be the fragment's argument.
        val order: Requirement = (list.adapter as RequirementAdapter).snapshot().items[0]
        assertEquals(order.requirementId, field.requireArguments().getInt("requirementId"))
    }

    @After
    fun release() = rig.releaseDrones()

    companion object {
        private lateinit var rig: WorkFlowRig

        @BeforeClass @JvmStatic
        fun start() {
            rig = WorkFlowRig()
            (1..30).forEach { rig.requirement("Order$it") }
            // Status 4 keeps this order out of the list checked above.
            rig.requirement("Closed", status = 4)
            // The border is given as four latitude,longitude corners separated by semicolons.
            rig.field("Paddy", 1, border = "30.25,120.16;30.25,120.1606;30.2504,120.1606;30.2504,120.16")
        }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
