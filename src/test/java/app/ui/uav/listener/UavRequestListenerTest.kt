/*
 * Runs MainActivity against DroneRig's drone and checks that the requests the drone reports turn
 * into prompts on the screen the pilot is on, through the listeners App gives each drone. Each
 * test sets rig.drone.requests and polls with DroneRig.waitFor until a fragment of the expected
 * type is showing. Clearing the requests withdraws the take-off confirm. The guidance prompt is
 * both shown and spoken, and confirming it leads through a warning dialog to GuidanceDialog, whose
 * front button moves the drone. Each test destroys its screen inside use, before the rig closes.
 */
package app.ui.uav.listener

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.storage.StoragePaths
import app.ui.dialog.CommonDialog
import app.ui.dialog.TakeOffDialog
import app.ui.uav.dialog.nightlight.GuidanceDialog
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.sdk.tts.engine.aws.AwsEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import uav.control.DroneRig
import uav.control.DroneRig.Companion.waitFor
import java.io.File

/** A drone's request raises its prompt on the screen the pilot is on, through the listeners that App gives each drone. */
@RunWith(RobolectricTestRunner::class)
class UavRequestListenerTest : WithSpeech() {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * The activity is built with an explicit intent that carries the extra value 0 and is not set
     * up yet, so each test drives create and later pause, stop and destroy itself.
     */
    private fun mainScreen() = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("value", 0))

    @Test
    fun theDronesTakeOffConfirmShowsItsDialogOnTheCurrentActivityUntilTheRequestDrops() {
        DroneRig().use { rig ->
            val screen = mainScreen()
            val main = screen.setup().get()
            rig.addDrone()
            rig.drone.requests = listOf(2 to 0)
            val dialog = waitFor("the take-off confirm") {
                // The fragment can be added before its Dialog is shown. Comparing isShowing with
                // true covers a null dialog as well.
                main.supportFragmentManager.fragments.filterIsInstance<TakeOffDialog>().firstOrNull { it.dialog?.isShowing == true }
            }
            rig.drone.requests = emptyList()
            // The != true test passes both when the Dialog is dismissed and when the fragment no
            // longer holds one.
            waitFor("the confirm withdrawn") { dialog.dialog?.isShowing != true }
            screen.pause().stop().destroy()  // its screens' event subscribers go with it
        }
    }

    @Test
    fun theDronesGuidanceRequestIsSpokenAndConfirmedItOpensThePadThatSteersIt() {
        // Every media file gets a duration of 1000 ms and no preparation delay, so the speech
        // player can reach STARTED under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        DroneRig().use { rig ->
            val screen = mainScreen()
            val main = screen.setup().get()
            val uav = rig.addDrone()
            waitFor("the drone online") { uav.isOnline() }  // the main screen's online handling is done
            rig.drone.requests = listOf(8 to 1)  // guidance, for a blockage
            // The dialog's message must equal the two strings joined by a comma exactly, and the
            // same text is what gets spoken.
            val prompt = app.getString(R.string.request_guidance_blockage) + "," + app.getString(R.string.tts_ur_guide)
            fun shown(message: String) = waitFor(message) {
                // Matching on both isResumed and the exact message means an older dialog with
                // other text is never picked.
                main.supportFragmentManager.fragments.filterIsInstance<CommonDialog>()
                    .firstOrNull { it.isResumed && it.requireView().findViewById<TextView>(R.id.tvMessage).text == message }
            }
            val request = shown(prompt)
            // spoken while the drone keeps reporting: Polly's audio of the prompt (cached under its hash) plays
            waitFor("the prompt spoken") {
                // The cache file's name comes from the prompt's String.hashCode, so a change to
                // either string changes the file looked for. Both a non-empty file and a started
                // player are required.
                File(StoragePaths.getGsonDir(), "${prompt.hashCode()}.mp3").length() > 0 &&
                    shadowOf(AwsEngine.mediaPlayer).state == ShadowMediaPlayer.State.STARTED
            }
            request.requireView().findViewById<Button>(R.id.btnConfirm).performClick()
            // Confirming the request opens a second CommonDialog with the manual_active_warn text.
            // That one must also be confirmed before GuidanceDialog appears.
            shown(app.getString(R.string.manual_active_warn)).requireView().findViewById<Button>(R.id.btnConfirm).performClick()
            val pad = waitFor("the guidance pad") { main.supportFragmentManager.fragments.filterIsInstance<GuidanceDialog>().firstOrNull { it.isResumed } }
            // The latitude is read before the tap. Any reported increase then ends the wait.
            val north = rig.drone.latitude
            pad.requireView().findViewById<View>(R.id.front).performClick()
            waitFor("the drone a metre on") { rig.drone.latitude > north }
            screen.pause().stop().destroy()
        }
    }
}
