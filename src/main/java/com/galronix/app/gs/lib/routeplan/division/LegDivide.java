/*
 * Splits a back-and-forth route, given as consecutive pairs of scan-line endpoints, into legs
 * whose summed point-to-point length stays below uavMaxLength. divideLeg must run first: it groups
 * the points into blocks of two lines, or four points. checkPathPlan then grows each leg block by
 * block until adding the next block would reach the limit, and starts the next leg at that block.
 * getLegs then copies each leg's points and stores its length. isOutOfVoyageLength is true only
 * when a single block alone reaches the limit.
 */
package com.galronix.app.gs.lib.routeplan.division;

import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;

import app.geo.convert.PolygonMath;

import java.util.ArrayList;

//航段分割方法
public class LegDivide {
    private boolean isOutOfVoyageLength;
    private double uavMaxLength ;
    private int sideNum ;
    private ArrayList<LineSlopePoint> lineSlopePoints ;
    public ArrayList<Leg> legs;
    private int[]starts ;

    private int[]ends;

//传入分割后的航线点
    public LegDivide(ArrayList<LineSlopePoint> lineSlopePoints) {
        this.uavMaxLength = 100000.0;
        this.lineSlopePoints = lineSlopePoints;
        this.legs = new ArrayList<Leg>();
    }

    private boolean checkPathPlan() {
        int j = 0;
        int i = 0;
        // j is shared across legs and never reset, so each new leg resumes at the first block the
        // previous leg could not take. Example with starts [0,4,8] and ends [3,7,9]: if length
        // 0..3 fits but 0..7 does not, the first leg is 0..3. If 4..9 then fits, j runs off the
        // end and the second leg is 4..9.
        while (i < starts.length) {
            for (; j < ends.length; j++) {
                double totalLength = getTotalLength(starts[i], ends[j]);
                if (!(totalLength < uavMaxLength)) {
                    break;
                }
            }
            if (j >= 1) {
              if (starts[i]  < ends[j-1])  {
                  Leg nedInfo = new Leg(starts[i], ends[j-1]);
                  legs.add(nedInfo);
                  boolean isHavingStart = false;
                  for (int k = i+1; k < starts.length; k++) {
                    if (starts[k] == ends[j-1]+1) {
                        isHavingStart = true;
                        i = k;
                        break;
                    }
                }
                // No block begins right after this leg's end, so the leg reached the last point
                // and the division is complete.
                if (!isHavingStart) {
                    return true;
                }
            } else if( starts[i] > ends[ends.length-1]){
                    Leg nedInfo = new Leg(starts[i], lineSlopePoints.size()-1);
                    legs.add(nedInfo);
                    break;
                }else {
                  isOutOfVoyageLength=true;
                  return false;
              }
            } else {
                isOutOfVoyageLength=true;
                return false;
            }
        }
        return true;
    }


    //列表分割成同行同侧
    private void dispatchStartEnd() {
        int j;
        // sideNum counts scan lines. Eight points give sideNum 4, starts [0,4] and ends [3,7]. Ten
        // points give sideNum 5, with a final one-line block: starts [0,4,8] and ends [3,7,9].
        if(sideNum%2==0){
            starts=new int[sideNum/2];
            ends=new int[sideNum/2];
            for (j = 0; j < sideNum/2; j++) {
                starts[j]=4*j;
                ends[j]=4*j+3;
            }
        }else{
            starts=new int[sideNum/2+1];
            ends=new int[sideNum/2+1];
            for (j = 0; j < sideNum/2+1; j++) {
                if (j==sideNum/2){
                    starts[j]=4*j;
                    ends[j]=4*j+1;
                }else{
                    starts[j]=4*j;
                    ends[j]=4*j+3;
                }
            }
        }
    }

    private double getTotalLength(int startIndex, int endIndex) {
        double totalLength = 0;
        for (int i = startIndex; i <= endIndex-1; i++) {
            LandPoint point = lineSlopePoints.get(i).getLandPoint();
            LandPoint nextPoint = lineSlopePoints.get(i+1).getLandPoint();
            totalLength += PolygonMath.distance(point, nextPoint);
        }
        return totalLength;
    }

    //分割航段逻辑
    public boolean divideLeg() {
        int size = lineSlopePoints.size();
        // An odd count cannot form two-point lines, so this returns false and leaves
        // isOutOfVoyageLength false. An empty list gives no blocks and returns true with no legs.
        if (size %2!=0){
            return false;
        }
        sideNum =  size/2;
        dispatchStartEnd();
        return  checkPathPlan();
    }



    public ArrayList<Leg> getLegs() {
        // Each call rebuilds every leg's point list and recomputes its distance from
        // lineSlopePoints.
        for (Leg leg : legs) {
            ArrayList<LineSlopePoint> svLineSlopePoints = new ArrayList<LineSlopePoint>();
            for (int i = leg.getRouteStartIndex(); i <= leg.getRouteEndIndex(); i++) {
                LineSlopePoint point = lineSlopePoints.get(i);
                svLineSlopePoints.add(point);
            }
            double totalDistance = getTotalLength(leg.routeStartIndex, leg.routeEndIndex);
                leg.setDistance(totalDistance);
                leg.setSlopePoints(svLineSlopePoints);
        }
        return legs;
    }
    public boolean isOutOfVoyageLength() {
        return isOutOfVoyageLength;
    }
}
