/*
 * Carries one location fix: time, position, speed, bearing, accuracy, address fields and error
 * details, plus the coordinate system its latitude and longitude are in. LocationManager2 fills it
 * from an AMap fix after converting to WGS84, so coordType is WGS84 there. Latitude and longitude
 * are var, so they can be reassigned after construction; every other field is fixed. The nullable
 * fields hold values the source may not provide.
 */
package app.map.tiles.coord

data class LocationInfo(
    val time: Long,
    var latitude: Double,
    var longitude: Double,
    val altitude: Double,
    val speed: Float,
    val bearing: Float,
    val accuracy: Float,
    val locationType: Int?,
    val locationDetail: String?,
    val address: String?,
    val country: String?,
    val province: String?,
    val city: String?,
    val district: String?,
    val street: String?,
    val streetNum: String?,
    val cityCode: String?,
    val adCode: String?,
    val poiName: String?,
    val aoiName: String?,
    val errorCode: Int?,
    val errorInfo: String?,
    val gpsAccuracyStatus: Int?,
    val coordType: CoordType
) {
    /**
     * Overrides the data-class default so the output starts with "Location(" and lists every
     * property in declaration order; anything that parses these logs depends on these exact
     * labels.
     */
    override fun toString(): String {
        return "Location(" +
                "time=$time, " +
                "latitutde=$latitude, " +
                "longitude=$longitude, " +
                "altitude=$altitude, " +
                "speed=$speed, " +
                "bearing=$bearing, " +
                "accuracy=$accuracy, " +
                "locationType=$locationType, " +
                "locationDetail=$locationDetail, " +
                "address=$address, " +
                "country=$country, " +
                "province=$province, " +
                "city=$city, " +
                "district=$district, " +
                "street=$street, " +
                "streetNum=$streetNum, " +
                "cityCode=$cityCode, " +
                "adCode=$adCode, " +
                "poiname=$poiName, " +
                "aoiname=$aoiName, " +
                "errorCode=$errorCode, " +
                "errorInfo=$errorInfo, " +
                "gpsAccuracyStatus=$gpsAccuracyStatus, " +
                "coordType=$coordType" +
                ")"
    }

}
