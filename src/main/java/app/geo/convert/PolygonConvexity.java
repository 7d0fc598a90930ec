/*
 * Tests polygon convexity from the sign of the cross product at each vertex, taken with
 * wrap-around neighbors.
 */
package app.geo.convert;

import com.galronix.app.gs.lib.routeplan.bean.LandPoint;

import java.util.ArrayList;

/**
 * 判断多边形是否凹变形
 */

public class PolygonConvexity {


    public static boolean isConcave(ArrayList<LandPoint> vertexes) {
        return minSignCount(vertexes) > 0;
    }


    /**
     * 该函数判断简单多边形内角的符号，如果符号只存在正负，则多边形为凸，如果都存在，则多边形为凹！
     *
     * @return 0 多边形为凸， > 0 多边形为凹
     */

    public static int minSignCount(ArrayList<LandPoint> vertexes) {
        ArrayList crossProductList = new ArrayList<Double>();

        int positiveCount = 0;
        int negativeCount = 0;

        int count = vertexes.size();

        for (int i = 0; i < count; ++i) {
            int middleIndex = i;
            int leftIndex = middleIndex - 1;
            int rightIndex = middleIndex + 1;

            if (i == 0) {
                leftIndex = count - 1;
            }
            if (i == count - 1) {
                rightIndex = 0;
            }

            double crossProduct = crossAtVertex(vertexes.get(leftIndex), vertexes.get(middleIndex), vertexes.get(rightIndex));

            crossProductList.add(crossProduct);

            if (crossProduct > 0) {
                positiveCount++;
            } else if (crossProduct < 0) {
                negativeCount++;
            }
        }

        System.out.println("positiveCount count is:" + positiveCount + ", negativeCount:" + negativeCount);

        return Math.min(positiveCount, negativeCount);
    }

    /**
     * z component of the 2D cross product of two vectors.
     */
    public static double crossProduct(LandPoint lPt, LandPoint rPt) {
        return lPt.getxPoint() * rPt.getyPoint() - lPt.getyPoint() * rPt.getxPoint();
    }


    /**
     * Crosses the vectors from the middle vertex to each neighbor.
     */
    public static double crossAtVertex(LandPoint left, LandPoint middle, LandPoint right) {

        LandPoint l = new LandPoint(left.getxPoint() - middle.getxPoint(), left.getyPoint() - middle.getyPoint());

        LandPoint r = new LandPoint(right.getxPoint() - middle.getxPoint(), right.getyPoint() - middle.getyPoint());

        return crossProduct(l, r);
    }

}
