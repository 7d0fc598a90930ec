package g.m.c.a.c.d.sortie

/**
 * 飞行架次信息
 */
data class SortieInfo(
    /**
     * 任务编号
     */
    val taskCode: String,
    /**
     * 航段编号
     */
    val legCode: String,
    /**
     * 任务模式 id
     */
    val missionId: Long,
    /**
     * 架次编号
     */
    val sortieCode: String,
    /**
     * 无人机编号
     */
    val deviceCode: Int,
    /**
     * 无人机类型
     */
    val typeId: Int,
    /**
     * 起飞时间
     */
    val takeoffTime: Long,
    /**
     * 起飞点纬度
     */
    val takeoffLat: Double,
    /**
     * 起飞点经度
     */
    val takeoffLng: Double,
    /**
     * 降落时间
     */
    var landTime: Long? = null,
    /**
     * 降落点纬度
     */
    var landLat: Double? = null,
    /**
     * 降落点经度
     */
    var landLng: Double? = null,
    /**
     * 其他信息
     */
    val extraInfo: Any? = null
)
