/*
 * A public-field record of an obstacle: a count, its points and a type code.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class BarrierBean {

    public int num;
    public LandPoint[] points;
    public int type;// 障碍物的类型

}
