package app.routeplan.fielddata

/**
 * 坐标
 */
data class Point2D(
    var x: Double = 0.0,
    var y: Double = 0.0
){
    // 不保存传入的值，调用没有效果
    fun setIndex(index: Int) {}

    /**
     * Does nothing; the argument is ignored.
     */
    fun setType(type: Int) {}
}
