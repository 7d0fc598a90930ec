package app.routeplan.fielddata

/**
 * 坐标
 */
data class Point2D(
    var x: Double = 0.0,
    var y: Double = 0.0
){
    /** Position in the local plane, in tenths of a metre (FieldDataKt.getObstacleBeans). */
    var planeX: Int = 0
    var planeY: Int = 0

    // 不保存传入的值，调用没有效果
    fun setIndex(index: Int) {}

    /**
     * Does nothing; the argument is ignored.
     */
    fun setType(type: Int) {}
}
