/*
 * Builds the shared setup for the drone manager tests and the helpers that drive its screens. A
 * DroneRig provides the backend, broker and drone, and the backend's drone endpoints are seeded
 * with that drone and a release for type 6. Screens are opened by building activities from the
 * intents Robolectric records. Rows and dialogs are found by the visible texts under a view, after
 * forcing a layout so that list rows exist. Waits go through PilotRig.waitUntil, and close
 * releases every drone UavManager holds before closing the DroneRig.
 */
package com.galronix.gs.online.app.ui.uav

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.UnicomUavEndpoints
import uav.control.DroneRig
import uav.control.UavManager

/**
 * DroneRig's backend, broker and drone (type 6, number 1001), the backend's drone part knowing that
 * drone and its type's latest firmware, and the drone manager as a user opens it.
 */
class UavManagerRig : AutoCloseable {
    val drones = DroneRig()
    val drone = drones.drone
    val uavs = UnicomUavEndpoints(drones.fixture.server).apply {
        this.drones += UnicomUavEndpoints.Drone(6, 1001, drone.uuid)
        // The release offered for type 6 has version code 31 and is shown as 1.1.0; the firmware
        // test waits on both values.
        releases[6] = UnicomUavEndpoints.Release(31, "1.1.0", "Smoother turns", 2048.0)
    }

    /** The main screen started, its manager button tapped: the drone manager it opens. */
    fun openManager(): UavManagerActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnManager).performClick()
        // Robolectric only records the started intent, so the manager activity is built from it.
        val intent = until("the manager started") { shadowOf(main).nextStartedActivity }
        return Robolectric.buildActivity(UavManagerActivity::class.java, intent).setup().get()
    }

    /** The texts of [list]'s rows, laid out as the screen shows them. */
    fun rows(list: RecyclerView): List<String> {
        // A fixed 1080 by 1920 measure and layout make the RecyclerView create and bind its
        // visible rows; a list never laid out has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Each row's visible texts are joined with spaces, so the name and "Online" can be matched
        // in one string.
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View? {
        // Called only for its layout, so that the children read below exist.
        rows(list)
        // Returns the first row with any text containing the given text, or null when there is
        // none, which keeps an until waiting.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> texts(row).any { it.contains(text) } }
    }

    /**
     * An invisible or gone view adds nothing, and neither do its children. Only TextViews give
     * text, in child order.
     */
    fun texts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun managerList(activity: UavManagerActivity): RecyclerView = activity.findViewById(R.id.reView)

    /** The manager opened, the drone online and its firmware report in the app, the drone's row tapped: its menu. */
    fun openMenu(name: String = "Drone 1001"): UavDetailFragment {
        val manager = openManager()
        // Waits for the named row and for some row reading "name-" and "Online".
        until("$name online") { row(managerList(manager), name)?.takeIf { rows(managerList(manager)).any { it.contains("$name-") && it.contains("Online") } } }
        // Waits until any drone in UavManager, not necessarily the named one, has a valid firmware
        // version.
        until("$name's firmware reported") { UavManager.getUavList().any { it.firmwareInfo.isValidFirmwareVersion() } }
        until("$name's row") { row(managerList(manager), name) }.performClick()
        return until("the menu") { fragment(manager, UavDetailFragment::class.java) }
    }

    /** Taps the row of [menu] named [item] and returns the screen it opens. */
    fun <T : Fragment> tap(menu: UavDetailFragment, item: Int, screen: Class<T>): T {
        val list = menu.requireView().findViewById<RecyclerView>(R.id.reView)
        // The menu item is matched by its label's text, not by its position.
        until("the item") { row(list, menu.getString(item)) }.performClick()
        return until("the screen") { fragment(menu.requireActivity(), screen) }
    }

    /** The texts of the dialogs shown so far (the loading dialogs' messages among them). */
    fun dialogTexts(): List<String> = ShadowDialog.getShownDialogs().flatMap { it.window?.decorView?.let(::texts).orEmpty() }

    /** The shown fragment of [type] (a dialog, a screen), searched through the activity's fragments. */
    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T? {
        // Searches the fragments depth-first, in order. A match counts only if it is added and has
        // a view; any other fragment, including a match not yet showing, has its child fragments
        // searched.
        fun find(manager: FragmentManager): T? = manager.fragments.firstNotNullOfOrNull {
            if (type.isInstance(it) && it.isAdded && it.view != null) type.cast(it) else find(it.childFragmentManager)
        }
        return find(activity.supportFragmentManager)
    }

    override fun close() {
        // The release runs on a background coroutine, so the wait below can poll for its end.
        val released = GlobalScope.async(Dispatchers.Default) { UavManager.getUavList().forEach { UavManager.releaseUav(it) } }
        // A timeout is ignored, so close still reaches drones.close.
        runCatching { until("the drones released") { released.isCompleted } }  // each class has a JVM of its own
        drones.close()
    }

    companion object {
        /**
         * The default timeout is 30 s; the block's non-null result is returned.
         */
        fun <T : Any> until(what: String, timeoutMs: Long = 30_000, condition: () -> T?): T =
            PilotRig.waitUntil(what, timeoutMs, condition)
    }
}
