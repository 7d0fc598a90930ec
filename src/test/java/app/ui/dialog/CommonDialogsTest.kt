/*
 * Checks the app's common dialog fragments over UITestActivity under Robolectric: the texts they
 * show from strings or resources, the callbacks of their buttons, closing after a tap, a countdown
 * that ends in a timeout, and a take-off confirm that is enabled only when its checks are ticked.
 * Each test builds a dialog with its chained setters and passes it to show, which commits it to
 * the activity's fragment manager and drains the main looper so that its view exists. The test
 * then taps views and uses closed to see whether that exact fragment has left the manager. setUp
 * initialises XlogManager and builds a fresh activity before every test.
 */
package app.ui.dialog

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.xlog.XlogManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.UITestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The common dialogs shown over the UI test activity, as the screens show them. */
@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {
    private lateinit var activity: UITestActivity

    @Before
    fun setUp() {
        XlogManager.init(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume, so the fragment manager can
        // commit a dialog at once.
        activity = Robolectric.buildActivity(UITestActivity::class.java).setup().get()
    }

    private fun show(dialog: DialogFragment): View {
        // show only commits a fragment transaction. Idling the main looper runs it, so the view is
        // created and requireView does not throw.
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        return dialog.requireView()
    }

    private fun closed(dialog: DialogFragment): Boolean {
        // Dismissal also goes through a fragment transaction, so the looper is drained before the
        // manager's list is searched. The check uses === so that another instance of the same
        // class does not count.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.fragments.none { it === dialog }
    }

    @Test
    fun commonDialogShowsItsTextsAndEachButtonCallsBackAndCloses() {
        var confirmed = 0
        val dialog = CommonDialog().setTitleRes(R.string.tips).setMessage("Land now?")
            .setConfirmListener { confirmed++ }
        val view = show(dialog)
        assertEquals(activity.getString(R.string.tips), view.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("Land now?", view.findViewById<TextView>(R.id.tvMessage).text)
        // The next line asserts right after the click with no looper step between, so the confirm
        // callback must run within performClick.
        view.findViewById<Button>(R.id.btnConfirm).performClick()
        assertEquals(1, confirmed)
        assertTrue(closed(dialog))

        var cancelled = false
        // This second dialog gets no title and no confirm listener, which shows that the cancel
        // button calls back and closes on its own.
        val second = CommonDialog().setMessageRes(R.string.is_confirm_gohome).setCancelListener { cancelled = true }
        show(second).findViewById<Button>(R.id.btnCancel).performClick()
        assertTrue(cancelled)
        assertTrue(closed(second))
    }

    @Test
    fun confirmDialogShowsTitleAndMessageAndConfirmCloses() {
        var confirmed = false
        val dialog = ConfirmDialog().setTitleRes(R.string.tips).setMessageRes(R.string.roles_invalid)
            .setConfirmListener { confirmed = true }
        val view = show(dialog)
        assertEquals(View.VISIBLE, view.findViewById<TextView>(R.id.tvTitle).visibility)
        assertEquals(activity.getString(R.string.roles_invalid), view.findViewById<TextView>(R.id.tvMessage).text)
        view.findViewById<Button>(R.id.btnConfirm).performClick()
        assertTrue(confirmed)
        assertTrue(closed(dialog))
    }

    @Test
    fun countdownEndsInTheTimeoutCallbackAndCloses() {
        var timedOut: View? = null
        // With a 3000 ms delay the button first ends in "(3)". After 2 s of looper time it reads
        // "(1)" and no timeout has fired. One more second reaches 3000 ms, and the timeout
        // listener receives the confirm button itself as its argument.
        val dialog = CountdownDialog().setDelay(3000).setTimeoutListener { timedOut = it }
        dialog.setMessageRes(R.string.tts_ur_emergency_landing)
        val button = show(dialog).findViewById<Button>(R.id.btnConfirm)
        assertTrue(button.text.endsWith("(3)"))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(timedOut)
        assertTrue(button.text.endsWith("(1)"))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(timedOut === button)
        assertTrue(closed(dialog))
    }

    @Test
    fun takeOffIsEnabledOnlyWhenEveryShownCheckIsTicked() {
        var tookOff = false
        // With these constructor flags the cbAdvoidanceOff box is hidden, so only the three other
        // boxes are needed to enable the button.
        val dialog = TakeOffDialog(true, false, false).setTakeOffListener { tookOff = true }
        val view = show(dialog)
        val confirm = view.findViewById<Button>(R.id.btnConfirmTakeOff)
        assertEquals(View.GONE, view.findViewById<CheckBox>(R.id.cbAdvoidanceOff).visibility)
        view.findViewById<CheckBox>(R.id.cbNobody).isChecked = true
        view.findViewById<CheckBox>(R.id.cbBeenSurvey).isChecked = true
        // Two of the three shown boxes are ticked, and confirm is still disabled.
        assertFalse(confirm.isEnabled)
        view.findViewById<CheckBox>(R.id.cbEnvSafe).isChecked = true
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        assertTrue(tookOff)
        // Unlike the other dialogs, the take-off dialog is still in the fragment manager after its
        // confirm is tapped.
        assertNotNull(activity.supportFragmentManager.fragments.firstOrNull { it === dialog })
    }
}
