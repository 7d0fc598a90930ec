package app.routeplan.fielddata

/**
 * 区块/区域信息
 */
data class SegmentInfo(
    var index : Int = 0,
    var count : Int = 0,
    var flag : Int = 0,
    var distance : Double = 0.0,
    var area: Double = 0.0,
    var legPoints : ArrayList<Point2D>? = null
)
