/*
 * Opens the personal centre from the main screen's drawer head, and from there the password
 * screen. It then submits twice against a PilotRig whose backend route is replaced before each
 * submit. The first reply is a failure, which must show its message as a toast and leave no
 * recorded change. The second is a success, after which the screen finishes. One rig serves every
 * test of the class; it is built before the first and closed after the last.
 */
package com.galronix.gs.online.app.ui.person

import android.view.View
import android.widget.EditText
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
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/**
 * The personal centre opens from the drawer's header; its password change reaches the backend,
 * and a refused change (the stand-in can't read the encrypted old password, so the refusal is set
 * here) shows the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class ModifyPasswordTest {

    companion object {
        /**
         * Shared by the class and set in startServer before any test runs.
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
    fun changesThePasswordAndShowsTheServersRefusal() {
        rig.mainScreen().findViewById<View>(R.id.clHead).performClick()
        // Each screen is reached by clicking in the one before; open is given the class of the
        // screen that the click is expected to have started.
        open(PersonCenterActivity::class.java).findViewById<View>(R.id.clChangePassword).performClick()
        val screen = open(ModifyPasswordActivity::class.java)
        // Fills the old password, the new one and its confirmation with the same new value, then
        // presses confirm.
        fun submit(old: String) {
            screen.findViewById<EditText>(R.id.etOriginalPassword).setText(old)
            screen.findViewById<EditText>(R.id.etNewPassword).setText("newsecret")
            screen.findViewById<EditText>(R.id.etConfirmPassword).setText("newsecret")
            screen.findViewById<View>(R.id.btnConfirm).performClick()
        }
        // This failure comes with HTTP 200 and code -102, so the refusal is carried in the body,
        // not the status.
        rig.server.route("POST", "/ms/gs/modifyUserPassword") { BackendServer.Reply.fail(200, "-102", "Wrong original password") }
        submit("wrongone")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Wrong original password" }
        assertEquals(0, rig.server.msAccount.passwordChanges.size)

        rig.server.route("POST", "/ms/gs/modifyUserPassword") { BackendServer.Reply.ok(null) }
        submit("secret01")
        // On success the screen finishes.
        waitUntil("the change") { screen.isFinishing }
    }
}
