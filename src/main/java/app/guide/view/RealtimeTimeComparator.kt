/*
 * Sorts items, cast to SprayTask, by ascending level for realtime redraws.
 */
package app.guide.view

import app.map.tiles.coord.SprayTask

class RealtimeTimeComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as SprayTask).level, (p1 as SprayTask).level)
    }
}
