/*
 * Plans a convex area as parallel scan lines and orders them into one back-and-forth route. plan
 * asks ScanLinePlan for the lines, then uses findFirstPos to pick which of the four outer
 * endpoints lies nearest the start point. After tagging the lines with border indexes,
 * convertLine2Point lays them out as alternating point pairs beginning at that endpoint, and
 * resetSideIndexes runs on the result. Legs are not divided here; the caller does that on
 * getLineSlopePoints.
 */
package com.galronix.app.gs.lib.routeplan.plan;

import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LandPointArrayList;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;

import app.routeplan.border.LegPointUtil;
import app.routeplan.border.ScanLinePlan;
import app.geo.convert.PolygonMath;
import app.routeplan.status.PlanStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class ConvexPolyPlan implements BasePlan {
    private double space;
    private int refBorderIndex;
    private ArrayList<LineSlopePoint> lineSlopePoints;
    private ArrayList<BorderBean> borderBeans;
    public ConvexPolyPlan(double space, int refBorderIndex, ArrayList<BorderBean> borderBeans) {
        this.space = space;
        this.refBorderIndex = refBorderIndex;
        // Starts empty, so getLineSlopePoints returns an empty list rather than null before a
        // successful plan.
        this.lineSlopePoints = new ArrayList<>();
        this.borderBeans = borderBeans;
    }

    //按起始方位把扫描线转换为往返的航线点
    public ArrayList<LineSlopePoint> convertLine2Point(ArrayList<LandPointArrayList> svlandPointList, int orientation) {
        // Each scan line adds two points, so the result always holds an even count, twice the
        // number of lines. Orientations 0 and 1 keep the line order and 2 and 3 reverse it. With 0
        // and 2 the first line visited runs start to end, with 1 and 3 end to start, and each
        // later line flips direction. Example with lines A(a0,a1) and B(b0,b1) and orientation 3:
        // b1, b0, a0, a1. Any other orientation yields an empty list.
        ArrayList<LineSlopePoint> tempPointList = new ArrayList<LineSlopePoint>();
        int scanNum = svlandPointList.size();
        for (int i = 0; i < scanNum; i++) {
            switch (orientation) {
                case 0:
                    if (i % 2 == 0) {
                        tempPointList.add(svlandPointList.get(i).getLandPointStart());//顺序
                        tempPointList.add(svlandPointList.get(i).getLandPointEnd());
                    } else {
                        tempPointList.add(svlandPointList.get(i).getLandPointEnd());//逆序
                        tempPointList.add(svlandPointList.get(i).getLandPointStart());
                    }
                    break;
                case 1:
                    if (i % 2 == 0) {
                        tempPointList.add(svlandPointList.get(i).getLandPointEnd());//逆序
                        tempPointList.add(svlandPointList.get(i).getLandPointStart());
                    } else {
                        tempPointList.add(svlandPointList.get(i).getLandPointStart());//顺序
                        tempPointList.add(svlandPointList.get(i).getLandPointEnd());
                    }
                    break;
                case 2:
                    if (i % 2 == 0) {
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointStart());
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointEnd());
                    } else {
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointEnd());
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointStart());
                    }
                    break;
                case 3:
                    if (i % 2 == 0) {
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointEnd());
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointStart());
                    } else {
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointStart());
                        tempPointList.add(svlandPointList.get(scanNum - 1 - i).getLandPointEnd());
                    }
                    break;
                default:
                    break;
            }
        }
        return tempPointList;
    }


    //找出距起始点最近的扫描线端点方位（0-3）
    public int findFirstPos(ArrayList<LandPointArrayList> svlandPointList, LandPoint firstPointToSpray) {
        // A null start, or one with either coordinate exactly 0, falls back to orientation 0.
        if (firstPointToSpray == null || firstPointToSpray.getxPoint() == 0. || firstPointToSpray.getyPoint() == 0.) {
            return 0;
        } else {
            // Keys are the distances to the first line's start and end and the last line's start
            // and end, with values 0 to 3. Each value equals the orientation in convertLine2Point
            // that begins at that endpoint. Equal distances share one key, so the later put wins:
            // with a single scan line, positions 0 and 2 are the same point and 2 is kept.
            // Example: distances 5, 3, 8, 2 sort with 2 first, which gives 3.
            HashMap map = new HashMap();
            // svlandPointList must not be empty; plan checks this before calling.
            map.put(PolygonMath.distance(firstPointToSpray, svlandPointList.get(0).getLandPointStart().getLandPoint()), 0);
            map.put(PolygonMath.distance(firstPointToSpray, svlandPointList.get(0).getLandPointEnd().getLandPoint()), 1);
            map.put(PolygonMath.distance(firstPointToSpray, svlandPointList.get(svlandPointList.size() - 1).getLandPointStart().getLandPoint()), 2);
            map.put(PolygonMath.distance(firstPointToSpray,
                    svlandPointList.get(svlandPointList.size() - 1).getLandPointEnd().getLandPoint()), 3);
            Set<Double> keySet = map.keySet();
            Object[] keys = keySet.toArray();
            Double[] decimal = new Double[keys.length];
            for (int i = 0; i < keys.length; i++) {
                decimal[i] = (Double) keys[i];
            }
            Arrays.sort(decimal);
            int firstPos = (int) map.get(decimal[0]);
            return firstPos;
        }
    }

    public ArrayList<LineSlopePoint> getLineSlopePoints() {
        return lineSlopePoints;
    }

    @Override
    public int plan(ArrayList<LandPoint> polyList, LandPoint firstPointToSpray) {
        ScanLinePlan scanLinePlan = new ScanLinePlan(polyList, space, refBorderIndex);
        ArrayList<LandPointArrayList> borderPointList = scanLinePlan.plan();
        // Returns before any field changes, so lineSlopePoints keeps its earlier value.
        if (borderPointList.size() == 0) {
            return PlanStatus.NO_SCAN_LINE;      //围网分割过小
        }
        //根据切边点找出正确方向
        int firstPos = findFirstPos(borderPointList, firstPointToSpray);
        LegPointUtil.setBorderIndexes(borderPointList, borderBeans);
        lineSlopePoints = convertLine2Point(borderPointList, firstPos);
        LegPointUtil.resetSideIndexes(lineSlopePoints);
        return PlanStatus.SUCCESS;
    }


}
