/*
 * Converts points between WGS-84 and GCJ-02, and measures the great-circle distance between two
 * points in meters. toGcj and transformOffset apply the same shift. Each offsets the coordinates
 * by 105 and 35, runs them through transformLat and transformLon, and scales the results to
 * degrees using the ellipsoid's curvature at that latitude. toWgs84 undoes that shift
 * approximately, and calcOffset measures what a round trip leaves over, which toGcj can add back.
 * Where the AMap library reports no map data, every conversion returns the input unchanged.
 */
package app.geo.convert;

import com.amap.api.location.CoordinateConverter;
import com.galronix.app.gs.lib.routeplan.bean.Gps;

/**
 * 坐标系转换工具类 - 支持 WGS-84、GCJ-02 等坐标系转换
 */
public class CoordConverter {
    // 常用的数学常量
    public static double PI = 3.141592653589793;
    /**
     * These ellipsoid fields, like PI, are public and non-final, so reassigning one changes every
     * later conversion; distance reads only EARTH_RADIUS_KM and Math.PI.
     */
    public static double EARTH_RADIUS_M = 6.378137E06;
    public static double ECCENTRICITY_SQ = 0.006694379990141317;
    public static double EARTH_RADIUS_KM = 6378.137;

    /**
     * 将 GCJ-02 坐标系转换为 WGS-84 坐标系
     * @param latitude  纬度
     * @param longitude 经度
     * @return WGS-84 坐标系下的坐标 Gps(纬度, 经度)
     */
    public static Gps toWgs84(double latitude, double longitude) {
        if (isOutOfChina(latitude, longitude)) {
            return new Gps(latitude, longitude);
        }

        // transformOffset returns the forward-shifted point F(p). Because the shift varies slowly,
        // 2p − F(p) approximates the point whose GCJ-02 image is p; calcOffset reports the
        // remaining error.
        Gps offset = transformOffset(latitude, longitude);
        double wgsLongitude = longitude * 2.0 - offset.getWgLon();
        double wgsLatitude = latitude * 2.0 - offset.getWgLat();

        return new Gps(wgsLatitude, wgsLongitude);
    }

    /**
     * 计算两点之间的球面距离（单位：米）
     * @param longitude1 点1的经度
     * @param latitude1  点1的纬度
     * @param longitude2 点2的经度
     * @param latitude2  点2的纬度
     * @return 两点间的距离（米）
     */
    public static double distance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = toRadians(latitude1);
        double lat2 = toRadians(latitude2);
        double latDiffHalf = (lat1 - lat2) / 2.0;
        // The longitude difference is halved in a separate step, so both half-differences feed the
        // haversine formula below.
        double lonDiffHalf = toRadians(longitude1) - toRadians(longitude2);
        lonDiffHalf /= 2.0;

        // Haversine term. Example: (0°,0°) to (1°,0°) gives a = sin²(0.008727) ≈ 7.615e-5, so
        // asin(√a)·2·6378.137 ≈ 111.32 km.
        double a = Math.pow(Math.sin(latDiffHalf), 2.0) +
                   Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lonDiffHalf), 2.0);
        double c = Math.sqrt(a);
        double d = Math.asin(c) * 2.0 * EARTH_RADIUS_KM;

        // Converts the kilometer result to meters, so the example above returns about 111319.5.
        return d * 1000.0;
    }

    /**
     * 将 WGS-84 坐标系转换为 GCJ-02 坐标系
     * @param latitude           纬度
     * @param longitude          经度
     * @param applyShift         是否应用额外的偏移修正
     * @return GCJ-02 坐标系下的坐标 Gps(纬度, 经度)
     */
    public static Gps toGcj(double latitude, double longitude, boolean applyShift) {
        if (isOutOfChina(latitude, longitude)) {
            return new Gps(latitude, longitude);
        }

        double xOffset = longitude - 105.0;
        double yOffset = latitude - 35.0;
        double latDelta = transformLat(xOffset, yOffset);
        double lonDelta = transformLon(xOffset, yOffset);
        double latRad = latitude / 180.0 * PI;
        double sinLat = Math.sin(latRad);
        double magic = 1.0 - ECCENTRICITY_SQ * sinLat * sinLat;
        double sqrtMagic = Math.sqrt(magic);
        // Scales the northward term to degrees with the meridian radius of curvature,
        // a(1−e²)/(1−e²sin²φ)^1.5, and the eastward term with the prime-vertical radius times cos
        // φ.
        latDelta = latDelta * 180.0 / (EARTH_RADIUS_M * (1.0 - ECCENTRICITY_SQ) / (magic * sqrtMagic) * PI);
        lonDelta = lonDelta * 180.0 / (EARTH_RADIUS_M / sqrtMagic * Math.cos(latRad) * PI);

        double gcjLat = latitude + latDelta;
        double gcjLon = longitude + lonDelta;

        // Adding the round-trip error makes toWgs84(toGcj(p, true)) land closer to p than without
        // the shift.
        if (applyShift) {
            Gps shift = calcOffset(latitude, longitude);
            gcjLat += shift.getWgLat();
            gcjLon += shift.getWgLon();
        }

        return new Gps(gcjLat, gcjLon);
    }

    /**
     * 计算往返转换后与原坐标之间的偏移量
     * @param latitude  纬度
     * @param longitude 经度
     * @return 偏移量 Gps(纬度, 经度)
     */
    public static Gps calcOffset(double latitude, double longitude) {
        Gps offset = new Gps(0.0, 0.0);
        // This call must pass false; with true, toGcj would call calcOffset again and recurse
        // without end.
        Gps gcj = toGcj(latitude, longitude, false);
        // toWgs84 checks isOutOfChina again on the shifted point, so where coverage ends between
        // the two points the offset can equal the whole forward shift.
        Gps wgs = toWgs84(gcj.getWgLat(), gcj.getWgLon());
        offset.setWgLat(latitude - wgs.getWgLat());
        offset.setWgLon(longitude - wgs.getWgLon());
        return offset;
    }

    /**
     * 判断坐标是否在中国境外（海外地区不需要转换）
     * @param latitude  纬度
     * @param longitude 经度
     * @return true: 在境外, false: 在中国
     */
    public static boolean isOutOfChina(double latitude, double longitude) {
        return !CoordinateConverter.isAMapDataAvailable(latitude, longitude);
    }

    /**
     * Returns the shifted point rather than the delta; toWgs84 relies on this when it computes 2p
     * − F(p).
     */
    public static Gps transformOffset(double latitude, double longitude) {
        double xOffset = longitude - 105.0;
        double yOffset = latitude - 35.0;
        double latDelta = transformLat(xOffset, yOffset);
        double lonDelta = transformLon(xOffset, yOffset);
        double latRad = latitude / 180.0 * PI;
        double sinLat = Math.sin(latRad);
        double magic = 1.0 - ECCENTRICITY_SQ * sinLat * sinLat;
        double sqrtMagic = Math.sqrt(magic);
        latDelta = latDelta * 180.0 / (EARTH_RADIUS_M * (1.0 - ECCENTRICITY_SQ) / (magic * sqrtMagic) * PI);
        lonDelta = lonDelta * 180.0 / (EARTH_RADIUS_M / sqrtMagic * Math.cos(latRad) * PI);

        double gcjLat = latitude + latDelta;
        double gcjLon = longitude + lonDelta;

        return new Gps(gcjLat, gcjLon);
    }

    /**
     * Polynomial plus sine terms in the offset coordinates. Math.abs keeps the square root defined
     * for negative x.
     */
    public static double transformLat(double x, double y) {
        double result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        result += (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return result;
    }

    public static double transformLon(double x, double y) {
        double result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        result += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return result;
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    /**
     * 验证坐标是否有效（经纬度范围判断）
     * @param latitude  纬度
     * @param longitude 经度
     * @return true: 有效, false: 无效
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        // Zero on either axis is rejected, so points on the equator or the prime meridian fail;
        // the ±90 and ±180 bounds themselves pass.
        return latitude != 0 && longitude != 0 &&
               !(latitude < -90) && !(latitude > 90) &&
               !(longitude < -180) && !(longitude > 180);
    }
}
