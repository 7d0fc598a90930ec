/*
 * Thins a UAV route with Douglas-Peucker: simplify finds the interior point farthest from the line
 * joining the first and last points, splits there and recurses on both halves, or keeps only the
 * endpoints when every point lies within tolerance. Distances come from perpendicularDistance,
 * which gets a triangle area from Heron's formula (triangleArea) over side lengths measured by
 * distanceBetween.
 */
package app.ftp.transfer;

import com.galronix.gs.online.lib.repository.model.UavPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 道格拉斯-普克算法简化航线
 */
public class RouteSimplifier {
    /**
     * The list must hold at least one point, since an empty list fails on get(0); a single point
     * comes back twice, once as first and once as last.
     */
    public static List<UavPosition> simplify(List<UavPosition> allRoutes, double tolerance) {
        int count = allRoutes.size();
        double maxDistance = 0;
        int index = 0;
        double distance;
        // Only interior points are measured, and because the comparison is strict, a tie keeps the
        // earliest point.
        for (int i = 1; i < count - 1; i++) {
            distance = perpendicularDistance(allRoutes.get(i), allRoutes.get(0), allRoutes.get(count - 1));
            if (distance > maxDistance) {
                maxDistance = distance;
                index = i;
            }
        }

        List<UavPosition> resultList = new ArrayList<>();
        // A positive maxDistance can only come from i >= 1, so index is interior and both halves
        // are shorter than the input.
        if (maxDistance > tolerance) {
            List<UavPosition> prePointList = new ArrayList<>();
            List<UavPosition> lastPointList = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                UavPosition currentPoint = allRoutes.get(i);
                if (i <= index) {
                    prePointList.add(currentPoint);
                    // The split point goes into both halves so each recursion keeps it as an
                    // endpoint.
                    if (i == index) {
                        lastPointList.add(currentPoint);
                    }
                } else {
                    lastPointList.add(currentPoint);
                }
            }

            prePointList = simplify(prePointList, tolerance);
            lastPointList = simplify(lastPointList, tolerance);

            // The result reuses the list returned for the first half, and the second half's points
            // are appended to it.
            resultList = prePointList;

            //分割点已在前半段中，跳过后半段的第一个点
            for (int i = 1; i < lastPointList.size(); i++) {
                resultList.add(lastPointList.get(i));
            }

        } else {
            // Every interior point is within tolerance, so only the endpoints survive.
            resultList.add(allRoutes.get(0));
            resultList.add(allRoutes.get(count - 1));
        }

        return resultList;
    }

    /**
     * 计算点C到直线AB的距离（三角形ABC以AB为底的高）
     *
     * @param a UavPosition点A信息，包括经纬度
     * @param b UavPosition点B信息，包括经纬度
     * @param c UavPosition点c信息，包括经纬度
     * @return 点C到直线AB的距离
     */
    public static double perpendicularDistance(UavPosition c, UavPosition a, UavPosition b) {
        // Example: a=(0,0), b=(0,4), c=(3,0) gives sides 4, 3, 5, area 6 and height 12/4 = 3.
        double S = 0, L = 0, h = 0;
        double a1 = distanceBetween(a, b);
        double a2 = distanceBetween(c, a);
        double a3 = distanceBetween(c, b);
        S = triangleArea(a2, a3, a1);
        L = a1;
        // When A and B coincide there is no base line, so the distance from C to A is used
        // instead.
        h = L == 0 ? a2 : S * 2.0 / L;
        return h;
    }

    /**
     * 计算两个经纬度表示的点的欧氏距离，喷洒状态不同时返回 Integer.MAX_VALUE
     *
     * @param a 点A的经纬度
     * @param b 点B的经纬度
     * @return 两个经纬度表示的点的距离
     */
    public static double distanceBetween(UavPosition a, UavPosition b) {
        double aLatitude = a.getLatitude();
        double aLongitude = a.getLongitude();
        double bLatitude = b.getLatitude();
        double bLongitude = b.getLongitude();
        // A spray on/off change between two points makes their distance huge, so points where
        // spraying switches tend to exceed the tolerance and be kept.
        if (a.isSprayOn() != b.isSprayOn()) return Integer.MAX_VALUE;
        //用欧氏距离
        return Math.sqrt((aLatitude - bLatitude) * (aLatitude - bLatitude) + (aLongitude - bLongitude) * (aLongitude - bLongitude));
    }

    /**
     * 海伦公式计算三角形面积
     */
    public static double triangleArea(double sideA, double sideB, double sideC) {
        double s = (sideA + sideB + sideC) / 2.0;
        return Math.sqrt((s - sideA) * s * (s - sideB) * (s - sideC));
    }
}
