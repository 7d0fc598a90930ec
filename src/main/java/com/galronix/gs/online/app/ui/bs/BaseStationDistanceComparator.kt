/*
 * Orders items by the distance of their BaseStationPosition, in ascending order;
 * non-BaseStationPosition items throw ClassCastException.
 */
package com.galronix.gs.online.app.ui.bs

import com.galronix.gs.online.lib.repository.model.BaseStationPosition

class BaseStationDistanceComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T) = compareValues((o1 as BaseStationPosition).distance, (o2 as BaseStationPosition).distance)
}
