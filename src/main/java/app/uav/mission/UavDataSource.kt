package app.uav.mission

import g.m.c.a.c.d.sortie.SortieInfo
import kotlinx.coroutines.Deferred
import uav.control.UavController

interface UavDataSource {

    fun register(controller: UavController)

    fun onLandSuccess(controller: UavController)

    /**
     * Returns a stream of SortieInfo for one registered controller; null values can be emitted.
     */
    fun recoverySortieAsync(controller: UavController): Deferred<SortieInfo?>

    /**
     * The sortie info of the given mission of one registered controller.
     */
    fun getSortieInfoAsync(controller: UavController, missionId: Long): Deferred<SortieInfo?>
}
