package app.map.tiles.coord

/**
 *
 * @property sortieNumber 架次号
 * @property sortieCode 架次代码
 * @property level 机型
 * @property rate Double 喷洒速率
 * @property active 是否正在执行任务
 * @property enabled 是否启用该机型
 * @property duration Int 持续时间
 * @property mode Int 工作状态
 * @property width Double 喷洒幅宽
 * @property spraying Boolean 是否在喷洒中
 */
class SprayTask(
    id:Int,
    var sortieNumber: Int,
    //是否正在执行任务
    var active:Boolean,
    var rate: Double,
    var width: Double,//机型的喷洒幅宽
    var spraying: Boolean,
    var sortieCode: String,
    var level:Int, //机型 枚举
    var enabled:Boolean,//是否启用该机型
    var mode:Int,

    var duration: Int,
)
