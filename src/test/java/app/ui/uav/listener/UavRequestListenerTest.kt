package app.ui.uav.listener

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ui.dialog.TakeOffDialog
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uav.control.DroneRig
import uav.control.DroneRig.Companion.waitFor

/** A drone's request raises its prompt on the screen the pilot is on, through the listeners that App gives each drone. */
@RunWith(RobolectricTestRunner::class)
class UavRequestListenerTest {

    @Test
    fun theDronesTakeOffConfirmShowsItsDialogOnTheCurrentActivityUntilTheRequestDrops() {
        DroneRig().use { rig ->
            val app = ApplicationProvider.getApplicationContext<App>()
            val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("value", 0))
            val main = screen.setup().get()
            rig.addDrone()
            rig.drone.requests = listOf(2 to 0)
            val dialog = waitFor("the take-off confirm") {
                main.supportFragmentManager.fragments.filterIsInstance<TakeOffDialog>().firstOrNull { it.dialog?.isShowing == true }
            }
            rig.drone.requests = emptyList()
            waitFor("the confirm withdrawn") { dialog.dialog?.isShowing != true }
            screen.pause().stop().destroy()  // its screens' event subscribers go with it
        }
    }
}
