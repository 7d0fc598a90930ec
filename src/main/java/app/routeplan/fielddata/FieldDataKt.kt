/*
 * Turns a Field's stored strings and JSON into route-planning geometry. borderData holds one
 * ";"-separated list of "x,y" points, while barrierPath and geofencePath hold several such lists
 * joined by "|". getObstacleBeans combines the obstacle and geofence lists into SegmentInfo
 * entries with local plane coordinates. compolyJson is a three-element JSON array:
 * getPreMergeFields builds a CField per polygon from its first two elements, and getHallways pairs
 * the channels in its third element and matches them to borders through getBorderIndex. The
 * functions that read borderData write the trimmed string back to the Field first.
 */
package app.routeplan.fielddata

import android.text.TextUtils
import app.geo.convert.CoordConverter
import app.geo.convert.PolygonMath
import app.routeplan.border.CoordTransform
import com.galronix.app.gs.lib.routeplan.bean.BarrierBean
import com.galronix.app.gs.lib.routeplan.bean.BorderBean
import com.galronix.app.gs.lib.routeplan.bean.CField
import com.galronix.app.gs.lib.routeplan.bean.Channel
import com.galronix.app.gs.lib.routeplan.bean.Gps
import com.galronix.app.gs.lib.routeplan.bean.Hollway
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.MyChannel
import com.galronix.gs.online.lib.repository.model.Field
import com.google.gson.Gson
import timber.log.Timber
/**
 * 1.字串转换成点的列表
 */
fun Field.borderDataToList(): ArrayList<List<String>> {
    val list=ArrayList<List<String>>()
    // Writes the trimmed string back into borderData, so calling this changes the Field. Example:
    // "1,2;3,4;" becomes [["1","2"],["3","4"]], and empty entries from ";;" are skipped; values
    // stay as strings.
    borderData=trimSuffix(borderData,";")
    val borderList=borderData.split(";")
    for( border in borderList ){
        if("" != border) list.add(border.split(","))
    }
    return list
}

/**
 * 2. 地头线上点的list集合
 */
fun Field.borderDataToLandPoint():ArrayList<LandPoint>{
    val list=ArrayList<LandPoint>()
    // As in borderDataToList, borderData is overwritten with its trimmed form before splitting.
    borderData=trimSuffix(borderData,";")
    val borderList=borderData.split(";")
    for( border in borderList ){
        if("" != border ) {
            val point= border.split(",")
            // A point with no comma throws IndexOutOfBoundsException, and a non-numeric part
            // throws NumberFormatException.
            list.add(LandPoint(point[0].toDouble(),point[1].toDouble()))
        }
    }
    return list
}


/**
 * 如果 value 以 lastValue 结尾，去掉末尾的 lastValue
 */
fun trimSuffix(value:String,lastValue:String):String{
    // Removes at most one copy of the suffix: trimSuffix("1,2;3,4;;", ";") gives "1,2;3,4;", and
    // the callers' empty-string checks skip the entry this leaves. A value shorter than the suffix
    // is returned unchanged.
    val lastValueLength=lastValue.length
    val fieldDataLength=value.length
    return if( fieldDataLength >= lastValueLength ){
        val tempLastValue=value.substring(fieldDataLength-lastValueLength,fieldDataLength)
        if( tempLastValue ==  lastValue ){
            value.substring(0,fieldDataLength-lastValueLength)
        } else { value }
    } else { value }
 }


/**
 * Uses four fixed points and reads nothing from the Field. It measures each endpoint of one line
 * against the other line and only logs the four distances at error level.
 */
fun Field.calDistance(){
    val borderLand:LandPoint= LandPoint(-100.19420114120241,30.424667703852922)
    val nextBorder1 :LandPoint=LandPoint(-111.66289036343547,5.298063713856552)
    val otherBorder:LandPoint=LandPoint(-127.17196634912287,2.1527240411173825)
    val nextBorder2 :LandPoint=LandPoint(-116.03240587708672,26.558249271350665)

    val borderLandLandSlope=PolygonMath.createLineSlope(borderLand,nextBorder1)
    val otherBorderLine=PolygonMath.createLineSlope(otherBorder,nextBorder2)
    val dis1=PolygonMath.pointLineDistance(borderLandLandSlope,otherBorder)
    val dis2=PolygonMath.pointLineDistance(borderLandLandSlope,nextBorder2)
    val dis3=PolygonMath.pointLineDistance(otherBorderLine,borderLand)
    val dis4=PolygonMath.pointLineDistance(otherBorderLine,nextBorder1)
    Timber.e("dis1: $dis1"+" dis2: $dis2"+
            " dis3: $dis3"+" dis4: $dis4" )
}

/**
 * 把障碍物和电子围栏转换为分段信息列表
 * 每段第一个点作为坐标原点，其余点转换为二维直角坐标系中的坐标
 */
fun Field.getObstacleBeans():List<SegmentInfo>{
    // Obstacle segments come first with indices 0..n-1, and geofence segments follow from index n.
    // flag counts every point, including the origin, so legPoints holds flag-1 entries.
    val borderPolysIn=ArrayList<SegmentInfo>()
    val obstacleArray = getObstacles()
    val geofencePathPolys=geofenceDataToLandPoint()
    var i =0
    for( obstacleSegmentList in obstacleArray ){
        val segment =SegmentInfo()
        segment.index=i
        i++
        segment.flag=obstacleSegmentList.size
        segment.legPoints=ArrayList()
        // Each segment gets its own transform whose origin is its first point, so plane
        // coordinates are not comparable across segments. An empty obstacle list, which
        // getObstacles gives for an empty "|" piece, yields a segment with flag 0 and no origin
        // values.
        var transform : CoordTransform?=null
        var j =0
        for( obstacleSegment in obstacleSegmentList ){
            val gps =Gps(obstacleSegment.xPoint,obstacleSegment.yPoint)
            if (j==0){
                // The origin is not added to legPoints; only its wgLat and wgLon are kept, in
                // distance and area.
                segment.distance =gps.wgLat
                segment.area=gps.wgLon
                // fromGps is called on the origin here to initialise the transform. Its result is
                // discarded.
                transform= CoordTransform()
                transform.fromGps(gps)
            }else {
                // The non-null assertion holds because the j==0 branch always runs first and sets
                // transform.
                val xy =transform!!.fromGps(gps)
                val point : Point2D= Point2D()
                // Scales by 10 and truncates toward zero, e.g. 12.37 becomes 123 and -0.05 becomes
                // 0.
                point.planeX=(xy.xPoint*10).toInt()
                point.planeY=(xy.yPoint*10).toInt()
                point.x=gps.wgLat
                point.y=gps.wgLon
                segment.legPoints!!.add(point)
            }
            j++
        }
        borderPolysIn.add(segment)
    }

    var m =0
    for( obstacleSegmentList in geofencePathPolys ){
        val segment =SegmentInfo()
        // Geofence indices continue after the obstacles: with 3 obstacles, the first geofence gets
        // index 3.
        segment.index=obstacleArray.size+m
        m++
        segment.flag=obstacleSegmentList.size

        segment.legPoints=ArrayList()
        // Only geofence segments set count to 1; obstacle segments keep the default, which tells
        // the two kinds apart.
        segment.count=1

        var transform : CoordTransform?=null
        var j =0
        for( obstacleSegment in obstacleSegmentList ){
            val gps =Gps(obstacleSegment.xPoint,obstacleSegment.yPoint)
            if (j==0){
                segment.distance =gps.wgLat
                segment.area=gps.wgLon
                transform=CoordTransform()
                transform.fromGps(gps)
            }else {
                //计算出在二维直角坐标系中的坐标
                val xy =transform!!.fromGps(gps)
                val point : Point2D= Point2D()
                point.planeX=(xy.xPoint*10).toInt()
                point.planeY=(xy.yPoint*10).toInt()
                point.x=gps.wgLat
                point.y=gps.wgLon
                segment.legPoints!!.add(point)
            }
            j++
        }
        borderPolysIn.add(segment)
    }
    return borderPolysIn
}
/**
 * 返回地块的障碍物列表
 * 以"|"分割为每个列表
 * String ->  [[x1,y1],[x2,y2]]
 */
fun Field.obstaclesToList(): ArrayList<List<List<String>>> {
    val list = ArrayList<List<List<String>>>()
    // Null or empty barrierPath gives an empty list. Unlike geofenceDataToList, an empty "|" piece
    // still adds an empty inner list, so positions match the pieces.
    if( !TextUtils.isEmpty(barrierPath)) {
        val paths = barrierPath?.split("|")
        if (paths != null) {
            for (path in paths) {
                val aList = ArrayList<List<String>>()
                val points = path.split(";")
                for (point in points) {
                    if ("" != point) aList.add(point.split(","))
                }
                list.add(aList)
            }
        }
    }
    return list
}

/**
 * 返回电子围栏的地点列表
 * String ->  [[[x1,y1],[x2,y2]]]
 */
fun Field.geofenceDataToList(): ArrayList<List<List<String>>> {
    val list = ArrayList<List<List<String>>>()
    if( !TextUtils.isEmpty(geofencePath)) {
        val paths = geofencePath?.split("|")
        if (paths != null) {
            for (path in paths) {
                var pathPoints = ArrayList<List<String>>()
                // Empty "|" pieces are dropped here, so "a||b" yields two paths, not three.
                if( "" != path ){
                    val points = path.split(";")
                    for (point in points) {
                        if ("" != point) pathPoints.add(point.split(","))
                    }
                    list.add(pathPoints)
                }
            }
        }
    }
    return list
}
/**
 * 把电子围栏路径解析为点列表
 */
fun Field.geofenceDataToLandPoint():ArrayList<ArrayList<LandPoint>>{
    val list =ArrayList<ArrayList<LandPoint>>()
    // Same parsing as geofenceDataToList, with the coordinates converted to LandPoint;
    // getObstacleBeans uses this result.
    if( !TextUtils.isEmpty(geofencePath)) {
        val geofencePathArray = geofencePath?.split("|")
        if (geofencePathArray != null) {
            for (geofenceLandPoint in geofencePathArray) {
                if( "" != geofenceLandPoint ){
                    val tempPoints =ArrayList<LandPoint>()
                    val geofencePointArray = geofenceLandPoint.split(";")
                    for (point in geofencePointArray) {
                        if ("" != point) {
                            val tempLandPoint = LandPoint(0.0, 0.0)
                            val tempPoint = point.split(",")
                            tempLandPoint.xPoint = tempPoint[0].toDouble()
                            tempLandPoint.yPoint = tempPoint[1].toDouble()
                            tempPoints.add(tempLandPoint)
                        }
                    }
                    list.add(tempPoints)
                }
            }
        }
    }
    return list
}
/**
 * 准备合并的多边形的基本参数  返回 preMergeFieldList: [CField]
 * 获取地块的边界线  内端是一些列的边框和线条信息
 */
fun Field.getPreMergeFields():ArrayList<CField>{
    val list = ArrayList<CField>()

    if (compolyJson == null) return list
    val compolyJsonArr = Gson().fromJson(compolyJson!!,Any::class.java) as ArrayList<*>

    // Any array size other than 3 returns an empty list. Only elements 0 and 1 are used here,
    // while getHallways reads element 2.
    if( compolyJsonArr.size == 3 ){
        val borderNodeArray = compolyJsonArr[0] as ArrayList<*>
        val jsonChannels =compolyJsonArr[1]
        val channels = getChannels(jsonChannels as ArrayList<Any>)

        val boundarys =borderNodeArray!!
        for (i in boundarys.indices) {
            /**
             * 创建地头的参数
             */
            val cField = CField()
            // Each polygon entry is [[outerRing, ...], [barrier, ...]]. Only the first ring of
            // params[0] becomes the border.
            val params = boundarys[i] as ArrayList<*>
            val land_Points = params[0] as ArrayList<*>
            val barrier = params[1] as ArrayList<*>
            val land_Points_json = land_Points[0] as ArrayList<*>

            val borderPoints = ArrayList<LandPoint>()
            for( jsonPoint in land_Points_json ){
                val jPoint =jsonPoint as ArrayList<*>
                val _p = LandPoint()
                _p.xPoint = jPoint[0].toString().toDouble()
                _p.yPoint = jPoint[1].toString().toDouble()
                borderPoints.add(_p)
            }
            cField.borderPoints=borderPoints.toTypedArray()
            cField.borderNum=borderPoints.size
            cField.barrierNum = barrier.size

            // With no barriers, cField.barriers is not assigned, but barrierNum is still set to 0.
            if ( barrier.size != 0 ) {
                val barrierBeans= ArrayList<BarrierBean>()
                for( barrierArray in barrier ){
                    val barrierPointsJson = barrierArray as ArrayList<*>
                    val tempBarrier = BarrierBean()
                    tempBarrier.num = barrierPointsJson.size
                    val barrierPoints =ArrayList<LandPoint>()
                    for (jsonPoint in barrierPointsJson) {
                        val point = jsonPoint as ArrayList<*>
                        val _p = LandPoint()
                        _p.xPoint = point[0].toString().toDouble()
                        _p.yPoint = point[1].toString().toDouble()
                        barrierPoints.add(_p)
                    }
                    tempBarrier.points=barrierPoints.toTypedArray()
                    barrierBeans.add(tempBarrier)
                }
                cField.barriers = barrierBeans.toTypedArray()
            }
            /**
             * 这里处理channel的数据
             */
            val currentChannels = ArrayList<Channel>()
            // A channel belongs to polygon i when either end names it, so a channel between
            // polygons 0 and 2 appears in both CFields.
            for (channel in channels) {
                if( channel.polyIndex1==i || channel.polyIndex2 == i){
                    currentChannels.add(channel)
                }
            }

            val borderLandPoint = ArrayList<LandPoint>()
            // Needs at least two border points; a shorter ring throws IndexOutOfBoundsException.
            borderLandPoint.add(cField.borderPoints!![0])
            borderLandPoint.add(cField.borderPoints!![1])

            cField.refBorder = borderLandPoint.toTypedArray()

            val myChannelArray =ArrayList<MyChannel>()
            //获取当前地块的通道信息
            val tempAllChannels =ArrayList<Channel>()

            // Each copy is turned so polyIndex1 is i and line[0] is the end on polygon i, which is
            // also stored as landPoint. Example: (2, 0, [A,B]) seen from polygon 0 becomes (0, 2,
            // [B,A]) with landPoint B. A channel with both indices equal to i takes only the first
            // branch.
            for( tempCurrentChannel in currentChannels ){
                var tempMyChannel =MyChannel()

                var tempChannel = Channel()
                // The channel comes from channels itself, so a position is found. With duplicate
                // index pairs, it is the first such position.
                tempMyChannel.channelIndex = getMyChannelIndex(channels,tempCurrentChannel)
                if( tempCurrentChannel.polyIndex1 == i ){
                    tempMyChannel.landPoint = tempCurrentChannel.line!![0]
                    tempChannel.polyIndex1 = tempCurrentChannel.polyIndex1
                    tempChannel.polyIndex2 = tempCurrentChannel.polyIndex2
                    tempChannel.line= arrayOf(tempCurrentChannel.line!![0],tempCurrentChannel.line!![1])
                    tempAllChannels.add(tempChannel)
                    myChannelArray.add(tempMyChannel)
                }else if(tempCurrentChannel.polyIndex2 == i){
                    tempMyChannel.landPoint = tempCurrentChannel.line!![1]
                    tempChannel.polyIndex1 = tempCurrentChannel.polyIndex2
                    tempChannel.polyIndex2 = tempCurrentChannel.polyIndex1
                    tempChannel.line= arrayOf(tempCurrentChannel.line!![1],tempCurrentChannel.line!![0])
                    tempAllChannels.add(tempChannel)
                    myChannelArray.add(tempMyChannel)
                }
            }
            cField.channels=tempAllChannels.toTypedArray()
            cField.channelNum = tempAllChannels.size
            cField.channelPoints=myChannelArray.toTypedArray()
            list.add(cField)
        }
   }
    return list
}
fun Field.getBorderIndex(borderList:ArrayList<BorderBean>, channels:ArrayList<Channel>): ArrayList<Int>{
    // For each channel, collects the borders whose endpoints lie within 1.1 of the channel's
    // endpoints in either direction. Only the first match's borderIndex is added, and a channel
    // with no match adds nothing. The result can therefore be shorter than channels.
    val list=ArrayList<Int>()
    for (channel in channels ) {
        val polypoints = arrayOf(channel.line!![0],channel.line!![1])
        val borders =ArrayList<BorderBean>()
        for (border in borderList) {
            // Coordinates are passed to CoordConverter.distance as y before x for each point.
            if( (CoordConverter.distance(border.startPoint.yPoint,
                    border.startPoint.xPoint,polypoints[0].yPoint,polypoints[0].xPoint) < 1.1
                        && CoordConverter.distance(border.endPoint.yPoint,
                    border.endPoint.xPoint,polypoints[1].yPoint,
                    polypoints[1].xPoint) < 1.1) ||
                (CoordConverter.distance(border.startPoint.yPoint,
                    border.startPoint.xPoint, polypoints[1].yPoint,
                    polypoints[1].xPoint) < 1.1 &&
                    CoordConverter.distance(border.endPoint.yPoint,
                        border.endPoint.xPoint, polypoints[0].yPoint,
                        polypoints[0].xPoint) < 1.1)){
                borders.add(border)
            }
        }
        if( borders.size > 0 ){
            list.add(borders[0].borderIndex)
        }
    }
    return list
}

/**
 * 获取过道列表，每两条通道对应一个过道的两条地头边
 */
fun Field.getHallways(borderList:ArrayList<BorderBean>): ArrayList<Hollway> {
    // Null compolyJson or an array without exactly three elements gives no hallways.
    val list = ArrayList<Hollway>()
    if (compolyJson == null) return list
    val compolyJsonArr = Gson().fromJson(compolyJson!!,Any::class.java) as ArrayList<Any>
    if( compolyJsonArr.size == 3 ){
        val channels = getChannels(compolyJsonArr[2] as ArrayList<Any>)
        // Channels are taken in consecutive pairs, and an odd last channel is ignored: with 5
        // channels, count is 2 and channels 0 to 3 are used.
        val count = channels.size / 2
        for (i in 0 until count) {
            val indexList = getBorderIndex(borderList, arrayListOf(channels[2 * i], channels[2 * i + 1]))
            if (indexList.size < 2) continue
            val hollway = Hollway()
            // indexList holds the borders of this pair only. getBorderIndex skips channels with no
            // matching border, so a pair with an unmatched channel gives no hallway.
            hollway.borderIndexA = indexList[0]
            hollway.borderIndexB = indexList[1]
            list.add(hollway)
        }
    }
    return list
}

// 把通道 json 数据解析为 Channel 列表
fun Field.getChannels(channelList:ArrayList<Any>): ArrayList<Channel> {
    // Each entry has the form [[[x,y], polyA], [[x,y], polyB]], and Gson numbers arrive as Double.
    // line[0] is the end on polyIndex1's side and line[1] the end on polyIndex2's side.
    val list=ArrayList<Channel>()
    for( it in channelList  ){
        val channel=Channel()
        val channelArr =it as ArrayList<Any>
        val polyA =channelArr[0] as ArrayList<Any>
        val polyB =channelArr[1] as ArrayList<Any>
        // 多边形通道指数
        channel.polyIndex1=(polyA[1] as Double).toInt()
        channel.polyIndex2=(polyB[1] as Double).toInt()
        // 通道所在线
        val lanPoints= arrayListOf<LandPoint>()
        val coordA=polyA[0] as ArrayList<Double>
        val coordB=polyB[0] as ArrayList<Double>

        lanPoints.add(LandPoint(coordA[0], coordA[1]))

        lanPoints.add(LandPoint(coordB[0], coordB[1]))
        channel.line= lanPoints.toTypedArray()
        list.add(channel)
    }
    return list
}

/**
 * Matches on the ordered index pair alone, ignoring the line, and returns the first match or -1
 * when none exists.
 */
fun Field.getMyChannelIndex(channels:ArrayList<Channel>, channel : Channel ) : Int {
    val index = -1
    for( i in channels.indices ){
        if( channel.polyIndex1 ==channels[i].polyIndex1 && channel.polyIndex2 == channels[i].polyIndex2){
            return i
        }
    }
    return index
}

/**
 * 获取合并多边形的坐标
 */
fun Field.getMergeCompoly():BarrierBean{
    // Wraps the borderData points, trimmed and written back as in borderDataToLandPoint, into a
    // BarrierBean whose num equals the point count.
    val barrierLandPoints= borderDataToLandPoint()
    val barrierBean = BarrierBean()
    barrierBean.num = barrierLandPoints.size
    barrierBean.points = barrierLandPoints.toTypedArray()
    return barrierBean
}

/**
 * 返回地块的障碍物点列表，以"|"分割为每个障碍物
 */
fun Field.getObstacles() : ArrayList<ArrayList<LandPoint>>{
        val list =ArrayList<ArrayList<LandPoint>>()
        // Null or empty barrierPath gives an empty list. Otherwise each "|" piece adds one list,
        // possibly empty, so a trailing "|" adds an empty last obstacle that getObstacleBeans
        // still turns into a segment.
        if( !TextUtils.isEmpty(barrierPath)) {
            val barrierPathArray = barrierPath?.split("|")
            if( barrierPathArray != null ){
                for (tempBarrierPath in barrierPathArray) {
                    val tempPoints = ArrayList<LandPoint>()
                    val cornerSegment = tempBarrierPath.split(";")
                    for (landCornerPoint in cornerSegment) {
                        if (landCornerPoint != "") {
                            val tempLandPoint = LandPoint(0.0, 0.0)
                            val tempPoint = landCornerPoint.split(",")
                            // Malformed points throw as in borderDataToLandPoint, and nothing is
                            // caught.
                            tempLandPoint.xPoint = tempPoint[0].toDouble()
                            tempLandPoint.yPoint = tempPoint[1].toDouble()
                            tempPoints.add(tempLandPoint)
                        }
                    }
                    list.add(tempPoints)
                }
            }
        }
        return list
}
