package com.galronix.gs.online.app.ui.feedback

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.PilotRig.Companion.open
import com.galronix.gs.online.app.PilotRig.Companion.waitUntil
import com.galronix.gs.online.app.R
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feedback sent from the drawer's menu reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    companion object {
        /**
         * Shared by every test in the class, so the server runs once, between startServer and
         * stopServer.
         */
        private lateinit var rig: PilotRig

        @BeforeClass @JvmStatic
        fun startServer() {
            rig = PilotRig()
        }

        @AfterClass @JvmStatic
        fun stopServer() = rig.close()
    }

    @Test
    fun sendsFeedback() {
        val menu = rig.mainScreen().findViewById<RecyclerView>(R.id.rvSimple)
        // The adapter fills the menu asynchronously, so the test polls until the view holder at
        // position 2 exists before clicking it.
        waitUntil("the feedback item") { menu.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        val screen = open(FeedbackActivity::class.java)
        screen.findViewById<EditText>(R.id.etContent).setText("The spray map loads slowly")
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_commit, 0)
        // The screen finishes only after the send completes, so the server must already hold the
        // entry when the assertion runs.
        waitUntil("the feedback sent") { screen.isFinishing }
        assertEquals("The spray map loads slowly", rig.server.msAccount.feedback.single().content)
    }
}
