/*
 * Turns delimited coordinate strings and repository models into LatLng lists for drawing borders,
 * obstacles, fences, no-fly zones, legs and spray history on the map. All strings share one
 * layout: ';' separates points, ',' separates the fields of a point, and '|' separates polygons
 * where a string holds several. Every function sits in the companion object and keeps no state, so
 * each call depends only on its arguments. parserPlots reuses the border, obstacle and fence
 * parsers, and parserNoFlyZone uses getPolygonPoint to approximate circles.
 */
package com.galronix.gs.online.app.ui.config

import android.text.TextUtils

import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.ManualField

import app.xlog.toastRes
import app.map.tiles.coord.AddressInfo
import app.map.tiles.coord.LatLng
import app.map.tiles.coord.RouteInfo
import app.map.tiles.coord.SprayTask

import kotlin.math.cos
import kotlin.math.sin

class MapDataParserUtil {
    companion object {

        /**
         * 获取圆状多边形的点
         * @param lat 纬度
         * @param lng 经度
         * @param radius 半径
         * @param angle 角度（弧度）
         */
        private fun getPolygonPoint(
            lat: Double,
            lng: Double,
            radius: Double,
            angle: Double
        ): LatLng {
            // Moves from the centre by radius metres along angle, with x east and y north, and
            // converts the metre offsets to degrees using the earthRadius constant. The longitude
            // offset is divided by cos(lat) because meridians converge. Example: lat 0, radius 100
            // and angle 0 give x 100 and y 0, so lngOffset is about 0.000898 degrees and latOffset
            // is 0.
            var x = cos(angle) * radius
            var y = sin(angle) * radius
            //地球平均半径 m
            val earthRadius: Double = 6378800.0
            val lngOffset: Double = x / (earthRadius * cos(lat / 180 * Math.PI)) / Math.PI * 180
            val latOffset: Double = y / earthRadius / Math.PI * 180
            return LatLng(lat + latOffset, lng + lngOffset)
        }



        /**
         * 解析边界地块
         */
        fun parserBorderData(latlng: String): ArrayList<LatLng> {
            // Empty input gives an empty list. Otherwise each non-empty ';' segment must be
            // 'lat,lng' with numeric values, and a bad segment throws to the caller. For example,
            // '30.1,120.2;30.2,120.3;' gives two points.
            if (latlng.isEmpty()) {
                return ArrayList()
            }
            val points = latlng.split(";").filter { it.isNotEmpty() }
            val borderPoints = ArrayList<LatLng>()
            points.forEach { it ->
                val split = it.split(",")
                borderPoints.add(LatLng(split[0].toDouble(), split[1].toDouble()))
            }
            return borderPoints
        }

        /**
         * 解析禁飞区
         */
        fun parserNoFlyZone(noFlyZoneList: ArrayList<AddressInfo>):ArrayList<ArrayList<LatLng>>{
            val effectiveFilterZones = ArrayList<ArrayList<LatLng>>()
            noFlyZoneList.forEach { noFlyZone->
                val points = ArrayList<LatLng>()
                // Zones reuse AddressInfo fields. A country of '1' marks a circle, with its
                // 'lat,lng' centre in province and its radius in metres in city. Otherwise
                // district holds a ';'-separated polygon. street holds the buffer distance set on
                // every point.
                if (noFlyZone.country == "1"){//画圆
                    val parts = noFlyZone.province.split(",")
                    //多边形围点 - 圆
                    for(i in 1 .. 36 ) {
                        // i runs from 1 to 36, so points fall every 10 degrees. The last one, at
                        // 2π, lands where angle 0 would, which gives 36 distinct points.
                        val p = getPolygonPoint(parts[0].toDouble(),parts[1].toDouble(), noFlyZone.city.toDouble(),(2 * Math.PI / 36 * i))
                        p.bufferDistance = noFlyZone.street.toDouble()
                        points.add(p)
                    }
                }else{//画点
                    val ps = noFlyZone.district.split(";").filter { it.isNotEmpty() }
                    ps.forEach { point ->
                        val pp = point.split(",")
                        points.add(LatLng(pp[0].toDouble(),pp[1].toDouble(),bufferDistance =  noFlyZone.street.toDouble()))
                    }
                }
                // A zone with an empty district still adds an empty list, so the output has one
                // entry per input zone.
                effectiveFilterZones.add(points)
            }
            return effectiveFilterZones
        }

        /**
         * 解析电子围栏
         */
        fun parserElectronicFencesData(latlng: String): ArrayList<ArrayList<LatLng>> {
            if (latlng.isEmpty()) {
                return ArrayList()
            }
            // Fences are separated by '|'. Empty fences are skipped and segments without a comma
            // are ignored. An IndexOutOfBoundsException ends the current fence early, but the
            // points read before it are kept and the fence is still added.
            val points = latlng.split("|")
            val electronicFencesPoints = ArrayList<ArrayList<LatLng>>()
            points.forEach { it ->
                if (TextUtils.isEmpty(it)) {
                    return@forEach
                }
                val pointsOrigin = ArrayList<LatLng>()
                for (point in it.split(";")) {
                    if (TextUtils.isEmpty(point)) {
                        continue
                    }
                    if (point.contains(",")) {
                        val split = point.split(",")
                        try {
                            pointsOrigin.add(LatLng(split[0].toDouble(), split[1].toDouble()))
                        } catch (e: IndexOutOfBoundsException) {
                            e.printStackTrace()
                            break
                        }
                    }
                }
                electronicFencesPoints.add(pointsOrigin)
            }
            return electronicFencesPoints
        }

        /**
         * 解析已喷洒的数据
         */
        fun parserHistoryPathData(deviceCode: Int, historyPath: String): ArrayList<SprayTask> {
            val tracePoints = ArrayList<SprayTask>()
            if (historyPath.isEmpty()) {
                return tracePoints
            }
            // Each point needs at least eight ',' fields: lat, lng, status 'ON', position, opened
            // '1', passage code, sweep width and flow rate. Any fields after the eighth are
            // ignored.
            val points = historyPath.split(";").filter { it.isNotEmpty() }
            val last = points.last()
            val lastNumber = last.split(",")[5]

            points.forEach { it ->
                val point = it.split(",")
                val sprayStatus = "ON" == point[2]//开始标识
                val position = point[3].toInt()  //部位编号
                val opened = "1" == point[4]    //喷管状态
                val passageCode = point[5]       //架次编号
                val sweepWidth = point[6].toInt()    //喷幅
                val flowRate = point[7].toInt()  //流速
                //实际喷洒轨迹
                tracePoints.add(
                    SprayTask(
                        deviceCode,
                        position,
                        sprayStatus,
                        point[0].toDouble(),
                        point[1].toDouble(),
                        opened,
                        passageCode,
                        0,
                        false,
                        sweepWidth,
                        flowRate
                    )
                )
            }
            return tracePoints
        }

        /**
         * legs -> leg points
         */
        fun parserLegData(legs: List<Leg>): ArrayList<ArrayList<LatLng>> {
            val provider = ArrayList<ArrayList<LatLng>>()
            val lSize = legs.size
            for (i in 0 until lSize) {
                val legPoints = ArrayList<LatLng>()
                legs[i].legPoints.forEach {
                    // sprayStatus is true only when sprayControl equals 1. Legs and their points
                    // keep their input order, with one inner list per leg.
                    legPoints.add(LatLng(it.point.latitude,it.point.longitude,sprayStatus = (it.sprayControl == 1)))
                }
                provider.add(legPoints)
            }
            return provider
        }

        /**
         * fields -> boundary + barrier and fence
         */
        fun parserPlots(listField: List<Field>): List<RouteInfo> {
            val list = ArrayList<RouteInfo>()

            listField.forEach { item ->
                val b = RouteInfo()
                if (item is Field) {
                    //Border
                    b.points = parserBorderData(item.borderData)
                    //barrier & fence
                    val obstacle = item.barrierPath ?: ""
                    val fence = item.geofencePath ?: ""
                    // Null barrier and geofence paths were turned into empty strings above, so
                    // segments and branches become empty lists rather than failing.
                    b.segments = parserObstaclesData(obstacle)
                    b.branches = parserElectronicFencesData(fence)
                    b.label = item.fieldName
                    // In RouteInfo, totalCount carries fieldId and currentIndex carries useState
                    // for this field.
                    b.totalCount = item.fieldId
                    b.currentIndex =
                        item.useState
                } else {
                    val manualField = item as ManualField
                    b.label = manualField.fieldName
                }
                list.add(b)
            }

            return list
        }

        /**
         * 解析障碍物
         */
        fun parserObstaclesData(latlng: String): ArrayList<ArrayList<LatLng>> {
            if (latlng.isEmpty()) {
                return ArrayList()
            }
            // Uses the same layout as fences. On an IndexOutOfBoundsException it also shows the
            // obstruction_data_not_valid toast before ending that obstacle, and the partial
            // obstacle is still added.
            val points = latlng.split("|").filter { it.isNotEmpty() }
            val obstaclesPoints = ArrayList<ArrayList<LatLng>>()
            points.forEach { it ->
                val pointsOrigin = ArrayList<LatLng>()
                for (point in it.split(";")) {
                    if (TextUtils.isEmpty(point)) {
                        continue
                    }
                    if (point.contains(",")) {
                        val split = point.split(",")
                        try {
                            pointsOrigin.add(LatLng(split[0].toDouble(), split[1].toDouble()))
                        } catch (e: IndexOutOfBoundsException) {
                            e.printStackTrace()
                            toastRes(R.string.obstruction_data_not_valid)
                            break
                        }
                    }
                }
                obstaclesPoints.add(pointsOrigin)
            }
            return obstaclesPoints
        }
    }
}
