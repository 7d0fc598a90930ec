/*
 * Orders items, cast to SprayTask, by ascending level; other types throw ClassCastException.
 */
package app.guide.view

import app.map.tiles.coord.SprayTask

/**
 * 按时间戳大小排序
 */
class HistoryTimeComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as SprayTask).level, (p1 as SprayTask).level)
    }
}
