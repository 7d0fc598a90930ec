/*
 * Planar centroid and spherical distance helpers working on latitude and longitude in degrees.
 */
package app.geo.convert;

import com.galronix.app.gs.lib.routeplan.bean.LatLng;

import java.util.List;

/**
 * Calculator 常用的地理计算库
 */
public class GeoMath {

    public static double earthRadius = 6378137.0;  //meter

    //计算多边形中心点
    public static LatLng centroid(List<LatLng> pts) {
        if (null == pts) {
            return null;
        }
        double lat = 0;
        double lng = 0;
        double totalS = 0;
        for (int i = 1; i <= pts.size(); ++i) {
            double p1x = pts.get(i % pts.size()).latitude;
            double p1y = pts.get(i % pts.size()).longitude;
            double p0x = pts.get(i - 1).latitude;
            double p0y = pts.get(i - 1).longitude;
            double s = 0.5 * (p1x * p0y - p1y * p0x);
            totalS += s;
            lat += ((p1x + p0x) * s) / 3;
            lng += ((p1y + p0y) * s) / 3;
        }
        lat /= totalS;
        lng /= totalS;
        return new LatLng(lat, lng);
    }

    /**
     * Haversine great-circle distance in meters on a sphere of radius earthRadius.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);

        double a = radLat1 - radLat2;
        double b = toRadians(lon1) - toRadians(lon2);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));

        s = s * earthRadius;
        // Rounds to four decimals, a tenth of a millimeter.
        s = Math.round(s * 10000) / 10000.0; //meter

        return s;
    }

    //度转弧度
    public static double toRadians(double degree) {
        return Math.PI * degree / 180;
    }
}
