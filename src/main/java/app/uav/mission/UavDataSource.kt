package app.uav.mission

import g.m.c.a.c.d.sortie.SortieInfo
import j.b.w0
import uav.control.UavController

interface UavDataSource {

    fun register(controller: UavController)

    fun remove(controller: UavController)

    /**
     * Returns a stream of SortieInfo for one registered controller; null values can be emitted.
     */
    fun observe(controller: UavController):w0<SortieInfo?>

    /**
     * Same as observe, but sampled at the given interval.
     */
    fun observeInterval(controller: UavController, interval: Long):w0<SortieInfo?>
}
