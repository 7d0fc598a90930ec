/*
 * Result holder that callers read after planning: sweep points, legs, borders and hallways as
 * lists, plus an error code. All of them are read and replaced through plain getters and setters,
 * with no checks between them.
 */
package com.galronix.app.gs.lib.routeplan.croute;

import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.Hollway;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.division.Leg;

import java.util.ArrayList;

//外部调用规划后获取规划结果类
public class RoutePlan {
    private ArrayList<LineSlopePoint> sweepSlopPoints ;
    //每个轨迹段
    private ArrayList<Leg> legs  ;
    //边界
    private ArrayList<BorderBean> borderList ;
    private ArrayList<Hollway> hallways ;

    private int errorCode;

    /**
     * Every list starts empty, so a getter returns an empty list rather than null until a setter
     * stores something else. The getters hand out the stored lists themselves, so any change a
     * caller makes shows up in this object.
     */
    public RoutePlan(){
        sweepSlopPoints = new ArrayList<>();
        legs =  new ArrayList<Leg>();
        borderList =  new ArrayList<BorderBean>();
        hallways=  new ArrayList<Hollway>();
        // The error code stays -1 until setErrorCode is called.
        errorCode = -1;
    }


    public ArrayList<BorderBean> getBorderList() {
        return borderList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<Hollway> getHallways() {
        return hallways;
    }

    public ArrayList<Leg> getLegs() {
        return legs;
    }

    public ArrayList<LineSlopePoint> getSweepSlopPoints() {
        return sweepSlopPoints;
    }

    public void setBorderList(ArrayList<BorderBean> borderList) {
        this.borderList = borderList;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHallways(ArrayList<Hollway> hallways) {
        this.hallways = hallways;
    }

    public void setLegs(ArrayList<Leg> legs) {
        this.legs = legs;
    }

    public void setSweepSlopPoints(ArrayList<LineSlopePoint> sweepSlopPoints) {
        this.sweepSlopPoints = sweepSlopPoints;
    }
}
