package app.xlog

object AppSettings {

    fun ignoreLevel(level: Int) {}

    fun ignoreFlag(flagS: Boolean) {}

    var ratio = 0.0f

    var levelCount = 0

    val isReady: Boolean
        get() = (levelCount > 0 && ratio > 5.0f)

    var flagA = false
    var flagB = false
    var flagC = true
    var flagD = false
    var flagE = false
    var flagF = false
    var flagG = true
    var flagJ = false
    var flagK = false
    var flagL = false
    var flagM = false

    val regionNames = arrayOf("黑龙江省", "吉林省", "辽宁省", "厄瓜多尔", "Ecuador", "ecuador", "ECUADOR")
}
