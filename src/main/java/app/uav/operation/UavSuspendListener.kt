/*
 * Suspending callback given only a UavController, so implementations may call other suspend
 * functions.
 */
package app.uav.operation

import uav.control.UavController

interface UavSuspendListener {

    suspend fun onSuspendUpdate(uav: UavController)
}
