/*
 * Declares field lookup by id and storage and radius queries of no-fly-zone AddressInfo lists
 * around a coordinate. getField's Deferred can complete with null.
 */
package com.galronix.gs.online.lib.repository.service

import app.map.tiles.coord.AddressInfo
import com.galronix.gs.online.lib.repository.model.Field
import kotlinx.coroutines.Deferred

interface ICheckDbService {

    fun getField(fieldId: Int): Deferred<Field?>

    fun insertOrUpdatesNoFlyZone(list: List<AddressInfo>)

    fun getNoFlyZone(lat: Double, lng: Double, distance: Double): List<AddressInfo>
}
