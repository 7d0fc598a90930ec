/*
 * Groups route-planning inputs in public fields, with no defaults beyond Java's zeros and nulls.
 * Some yes-or-no options are held as numbers.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class PlanParam {
    public double gap;
    public LandPoint[] refPoints;
    public double maxRange;
    public int sprayType;// 作业方式 喷洒或撒播
    public LandPoint takeOffPoint;
    public int isSprayRepeat;
    public double isSweep;// 是否扫边
    public double sweepSpace;//扫边间距
    public int refSize;
    public int uavType;
    public int refBorderIsMandatory;
    public double maxP2PDist;
}
