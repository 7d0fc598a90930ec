/*
 * Turns a Field's stored text into route-planning beans: semicolon and comma point lists for the
 * border, barriers and geofence, and a JSON compolyJson that holds merged sub-fields, their inner
 * barriers and the channels linking them. getPreMergeFields rebuilds each sub-field as a CField
 * with its own ring, its barriers and the channels touching it, turned to start on its side, and
 * getMultiBorderData writes those rings back to text. getHallways pairs channels from the same
 * JSON and uses getBorderIndex's distance test to map each pair onto indexes of a given border
 * list. borderDataToLandPoint writes the trimmed border text back into the Field, so every caller,
 * checkField included, changes that field before parsing. checkField counts a Field as valid when
 * the plain-text parsers run without throwing.
 */
package com.galronix.gs.online.app.ui.route

import android.text.TextUtils

import com.galronix.app.gs.lib.routeplan.bean.BarrierBean
import com.galronix.app.gs.lib.routeplan.bean.BorderBean
import com.galronix.app.gs.lib.routeplan.bean.CField
import com.galronix.app.gs.lib.routeplan.bean.Channel
import com.galronix.app.gs.lib.routeplan.bean.Hollway
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.MyChannel
import com.galronix.gs.online.lib.repository.model.Field

import app.geo.convert.CoordConverter
import app.geo.convert.PolygonMath
import app.ftp.transfer.SuffixTrimmer
import app.net.api.ServerConfig
import com.google.gson.Gson
import timber.log.Timber
/**
 * Field 相关的扩展方法。
 */

fun Field.borderDataToLandPoint(): ArrayList<LandPoint> {
    val borderData = ArrayList<LandPoint>()
    // The result of trimSuffix is assigned back to borderData, so this parser changes the Field
    // itself before it reads it.
    this.borderData = SuffixTrimmer.trimSuffix(this.borderData, ";")
    val strings: Array<String> = this.borderData.split(";").toTypedArray()
    for (str in strings) {
        // Empty segments are skipped, so "1.5,2;3,4;" gives two points; a segment without a comma
        // or with a non-numeric part throws, which checkField catches.
        if (TextUtils.isEmpty(str)) continue
        val f = str.split(",").toTypedArray()
        borderData.add(LandPoint(f[0].toDouble(), f[1].toDouble()))
    }
    return borderData
}

fun Field.getMultiBorderData(): String {
    // Points are written as "x,y" joined by ";" and sub-fields are joined by "|"; with no
    // sub-fields the result is an empty string.
    return this.getPreMergeFields().joinToString("|") { field ->
        field.borderPoints!!.joinToString(";") { "${it.xPoint},${it.yPoint}" }
    }
}

fun Field.getPreMergeFields(): ArrayList<CField> {
    val fields = ArrayList<CField>()
    if (this.compolyJson.isNullOrBlank()) return fields
    val gson = Gson()
    // Gson parses into generic values, so JSON arrays arrive as ArrayList and numbers as Double;
    // any other shape fails the casts below with ClassCastException.
    val line = gson.fromJson(this.compolyJson!!, Any::class.java) as ArrayList<*>
    // Only a three-element top level is read, with polygons first and channels second; any other
    // length yields an empty list.
    if (line.size == 3) {
        val muBorder = line[0] as ArrayList<*>
        val channels = getChannels(line[1] as ArrayList<Any>)
        for (i in 0 until muBorder.size) {
            val field = CField()
            val border = muBorder[i] as ArrayList<*>
            // Each polygon entry is [a, b]: only a[0] is read as the border ring, and b holds the
            // barrier point lists.
            val a = border[0] as ArrayList<*>
            val b = border[1] as ArrayList<*>

            val landPoints = ArrayList<LandPoint>()
            val x = a[0] as ArrayList<*>
            for (i1 in 0 until x.size) {
                val x2 = x[i1] as ArrayList<*>
                val p = LandPoint()
                p.xPoint = x2[0] as Double
                p.yPoint = x2[1] as Double
                landPoints.add(p)
            }

            field.borderPoints = landPoints.toTypedArray()
            field.borderNum = landPoints.size
            // barrierNum is set even when it is zero; in that case barriers is left unset.
            field.barrierNum = b.size
            if (b.size != 0) {
                val barriers = ArrayList<BarrierBean>()
                for (i1 in 0 until b.size) {
                    val bb = b[i1] as ArrayList<*>
                    val barrier = BarrierBean()
                    barrier.num = bb.size
                    val barrierPoint = ArrayList<LandPoint>()
                    for (i2 in 0 until bb.size) {
                        val f = bb[i2] as ArrayList<*>
                        val p = LandPoint()
                        p.xPoint = f[0] as Double
                        p.yPoint = f[1] as Double
                        barrierPoint.add(p)
                    }
                    barrier.points = barrierPoint.toTypedArray()
                    barriers.add(barrier)
                }
                field.barriers = barriers.toTypedArray()
            }

            // Collects every channel with either end on polygon i; a channel joining i to itself
            // is collected once.
            val mixChannel = ArrayList<Channel>()
            for (i1 in 0 until channels.size) {
                if (channels[i1].polyIndex1 == i || channels[i1].polyIndex2 == i) {
                    mixChannel.add(channels[i1])
                }
            }

            val refMain = ArrayList<LandPoint>()
            // The reference edge is the first two border points, so a ring with fewer than two
            // points throws here.
            refMain.add(field.borderPoints!![0])
            refMain.add(field.borderPoints!![1])
            field.refBorder = refMain.toTypedArray()

            val channelArray = ArrayList<MyChannel>()
            val myFilterChannels = ArrayList<Channel>()
            for (i1 in 0 until mixChannel.size) {
                val m = MyChannel()
                val ch2 = Channel()
                // This is the position in the full channel list of the first entry with the same
                // ordered pair, so duplicate pairs share one index.
                m.channelIndex = getMyChannelIndex(channels, mixChannel[i1])
                // When both ends lie on i, only this branch runs and the channel keeps its order.
                if (mixChannel[i1].polyIndex1 == i) {
                    m.landPoint = mixChannel[i1].line!![0]
                    ch2.polyIndex1 = mixChannel[i1].polyIndex1
                    ch2.polyIndex2 = mixChannel[i1].polyIndex2
                    ch2.line = arrayOf(mixChannel[i1].line!![0], mixChannel[i1].line!![1])
                    myFilterChannels.add(ch2)
                    channelArray.add(m)
                } else if (mixChannel[i1].polyIndex2 == i) {
                    // stored reversed so that the channel starts on this field's side
                    ch2.polyIndex1 = mixChannel[i1].polyIndex2
                    ch2.polyIndex2 = mixChannel[i1].polyIndex1
                    ch2.line = arrayOf(mixChannel[i1].line!![1], mixChannel[i1].line!![0])
                    // For example, a channel 2→0 with line [P, Q], seen from field 0, is stored as
                    // 0→2 with line [Q, P] and landPoint Q.
                    m.landPoint = mixChannel[i1].line!![1]
                    myFilterChannels.add(ch2)
                    channelArray.add(m)
                }
            }
            field.channels = myFilterChannels.toTypedArray()
            field.channelNum = myFilterChannels.size
            field.channelPoints = channelArray.toTypedArray()
            fields.add(field)
        }
    }
    return fields
}

fun Field.getMergeCompoly(): BarrierBean {
    // Wraps the whole merged border as one BarrierBean; going through borderDataToLandPoint, it
    // also rewrites borderData.
    val landPoints = this.borderDataToLandPoint()
    val m = BarrierBean()
    m.num = landPoints.size
    m.points = landPoints.toTypedArray()
    return m
}

/**
 * Each entry is [[[x, y], polyIndex1], [[x, y], polyIndex2]]; the indexes arrive as Double and are
 * truncated to Int, and the two points become line[0] and line[1].
 */
fun Field.getChannels(channelList: ArrayList<Any>): ArrayList<Channel> {
    val channels = ArrayList<Channel>()
    for (i in 0 until channelList.size) {
        val line = Channel()
        val points = channelList[i] as ArrayList<*>
        val x = points[0] as ArrayList<*>
        val y = points[1] as ArrayList<*>
        val polyIndex1 = x[1] as Double
        val polyIndex2 = y[1] as Double
        line.polyIndex1 = polyIndex1.toInt()
        line.polyIndex2 = polyIndex2.toInt()
        val lines = ArrayList<LandPoint>()
        val point1 = x[0] as ArrayList<*>
        val point2 = y[0] as ArrayList<*>
        lines.add(LandPoint(point1[0] as Double, point1[1] as Double))
        lines.add(LandPoint(point2[0] as Double, point2[1] as Double))
        line.line = lines.toTypedArray()
        channels.add(line)
    }
    return channels
}

fun Field.calDistance() {
    val c = LandPoint(-100.19420114120241, 30.424667703852922)
    val d = LandPoint(-111.66289036343547, 5.298063713856552)
    val e = LandPoint(-127.17196634912287, 2.1527240411173825)
    val f = LandPoint(-116.03240587708672, 26.558249271350665)
    val s1 = PolygonMath.createLineSlope(c, d)
    val s2 = PolygonMath.createLineSlope(e, f)
    val ce = PolygonMath.pointLineDistance(s1, e);
    var cf = PolygonMath.pointLineDistance(s1, f);
    val ec = PolygonMath.pointLineDistance(s2, c);
    var ed = PolygonMath.pointLineDistance(s2, d);
}

/**
 * Compares the ordered pair only, so a channel listed the other way round does not match; returns
 * -1 when nothing matches.
 */
fun Field.getMyChannelIndex(channels: ArrayList<Channel>, currentChannel: Channel): Int {
    for (i in 0 until channels.size) {
        if (currentChannel.polyIndex1 == channels[i].polyIndex1 && currentChannel.polyIndex2 == channels[i].polyIndex2) {
            return i
        }
    }
    return -1
}

fun Field.getHallways(borderList: ArrayList<BorderBean>): ArrayList<Hollway> {
    val hollwayList = ArrayList<Hollway>()
    if (this.compolyJson.isNullOrBlank()) return hollwayList
    val gson = Gson()
    val line = gson.fromJson(this.compolyJson!!, Any::class.java) as ArrayList<Any>
    if (line.size == 3) {
        // Here channels come from the third top-level element, while getPreMergeFields reads its
        // channels from the second.
        val channelList = line[2] as ArrayList<Any>
        val channels = getChannels(channelList)
        channels.forEach { channel: Channel ->
            if (ServerConfig.enabled) {
                val lastX1 = channel.line!![0].xPoint
                val lastY1 = channel.line!![0].yPoint
                val lastX2 = channel.line!![1].xPoint
                val lastY2 = channel.line!![1].yPoint
                Timber.e("x1:${lastX1} y1:${lastY1} x2:${lastX2} y2:${lastY2}")
            }
        }

        // Channels are paired in list order as (0,1), (2,3) and so on; with 5 channels size is 2
        // and channel 4 is left out.
        val size = channels.size / 2
        for (j in 0 until size) {
            // The border indexes of this pair only; a pair with an unmatched channel gives no
            // hollway.
            val borderIndex = getBorderIndex(borderList, arrayListOf(channels[j * 2], channels[j * 2 + 1]))
            if (borderIndex.size < 2) continue
            val hollway = Hollway()
            // A comes from the first channel's border and B from the second, since getBorderIndex
            // keeps channel order and adds at most one index per channel.
            hollway.borderIndexA = borderIndex[0]
            hollway.borderIndexB = borderIndex[1]
            hollwayList.add(hollway)
        }
    }
    return hollwayList
}

/**
 * For each channel, the index of the first border whose end points lie within 1.1 of the
 * channel's end points, in either direction. Channels without such a border add nothing.
 */
fun Field.getBorderIndex(
    borderList: ArrayList<BorderBean>,
    channels: ArrayList<Channel>
): ArrayList<Int> {
    val borderIndex = ArrayList<Int>()
    channels.forEach { channel: Channel ->
        val line = channel.line!!
        val p1 = line[0]
        val p2 = line[1]

        // Scans every border in list order, so when several borders qualify the earliest one in
        // borderList is used.
        val currBorder = borderList.filter {
            var distance1 = false
            var distance2 = false
            // CoordConverter.distance gets y before x for both points; the 1.1 limit is strict, so
            // a distance of exactly 1.1 fails.
            if (CoordConverter.distance(
                    it.startPoint.yPoint,
                    it.startPoint.xPoint,
                    p1.yPoint,
                    p1.xPoint
                ) < 1.1
            ) {
                distance1 = true
            }
            if (CoordConverter.distance(it.endPoint.yPoint, it.endPoint.xPoint, p2.yPoint, p2.xPoint) < 1.1) {
                distance2 = true
            }


            // These two flags test the reversed pairing, border start to p2 and border end to p1,
            // so a border A→B also matches a channel [B, A].
            var distance3 = false
            var distance4 = false

            if (CoordConverter.distance(
                    it.startPoint.yPoint,
                    it.startPoint.xPoint,
                    p2.yPoint,
                    p2.xPoint
                ) < 1.1
            ) {
                distance3 = true
            }

            if (CoordConverter.distance(
                    it.endPoint.yPoint,
                    it.endPoint.xPoint,
                    p1.yPoint,
                    p1.xPoint
                ) < 1.1
            ) {
                distance4 = true
            }


            (distance1 && distance2) || (distance3 && distance4)
        }
        if (currBorder.isNotEmpty()) {
            borderIndex.add(currBorder[0].borderIndex)
        }
    }
    return borderIndex
}


fun Field.getObstacles(): ArrayList<ArrayList<LandPoint>> {
    val barrier = ArrayList<ArrayList<LandPoint>>()
    // A null or empty barrierPath gives an empty list.
    if (!TextUtils.isEmpty(barrierPath)) {
        // Kotlin's split takes "|" literally rather than as a regex; each piece is one path of
        // "x,y" points separated by ";".
        val rectangleBarrierPaths = barrierPath!!.split("|").toTypedArray()
        for (j in rectangleBarrierPaths.indices) {
            val rectangleBarriers = rectangleBarrierPaths[j].split(";").toTypedArray()
            val path = ArrayList<LandPoint>()
            for (k in rectangleBarriers.indices) {
                if (TextUtils.isEmpty(rectangleBarriers[k])) continue
                val point = LandPoint(0.0, 0.0)
                val xy = rectangleBarriers[k].split(",").toTypedArray()
                point.xPoint = xy[0].toDouble()
                point.yPoint = xy[1].toDouble()
                path.add(point)
            }
            // A piece with only empty segments still adds an empty path, so "1,2;3,4|" gives
            // [[(1,2),(3,4)], []].
            barrier.add(path)
        }
    }
    return barrier
}


/**
 * Parses geofencePath in the same "|", ";" and "," format as getObstacles, with the same handling
 * of empty input and empty pieces.
 */
fun Field.geofenceDataToLandPoint(): ArrayList<ArrayList<LandPoint>> {
    val barrier = ArrayList<ArrayList<LandPoint>>()
    if (!TextUtils.isEmpty(geofencePath)) {
        val rectangleBarrierPaths = geofencePath!!.split("|").toTypedArray()
        for (j in rectangleBarrierPaths.indices) {
            val rectangleBarriers = rectangleBarrierPaths[j].split(";").toTypedArray()
            val path = ArrayList<LandPoint>()
            for (k in rectangleBarriers.indices) {
                if (TextUtils.isEmpty(rectangleBarriers[k])) continue
                val point = LandPoint(0.0, 0.0)
                val xy = rectangleBarriers[k].split(",").toTypedArray()
                point.xPoint = xy[0].toDouble()
                point.yPoint = xy[1].toDouble()
                path.add(point)
            }
            barrier.add(path)
        }
    }
    return barrier
}

fun Field.checkField(): Boolean {
    // Validity here means the three text parsers run without throwing; compolyJson is not parsed,
    // and borderDataToLandPoint rewrites borderData on the way.
    return try {
        borderDataToLandPoint()
        getObstacles()
        geofenceDataToLandPoint()
        // Only chType "4" also needs a non-empty paramJson; any other type passes once parsing
        // succeeds.
        if (this.chType == "4")
            if (TextUtils.isEmpty(this.paramJson)) false else true
        else true
    } catch (t: Throwable) {
        // Any Throwable, such as a bad number or a missing coordinate, is printed and reported as
        // false.
        t.printStackTrace()
        false
    }

}
