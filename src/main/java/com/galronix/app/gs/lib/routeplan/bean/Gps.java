/*
 * Holds a latitude and a longitude as doubles, and both can be changed after construction.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class Gps {
    //纬度
    private double wgLat;
    //经度
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        setWgLat(wgLat);
        setWgLon(wgLon);
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLat(final double wgLat) {
        this.wgLat = wgLat;
    }

    public void setWgLon(final double wgLon) {
        this.wgLon = wgLon;
    }

    @Override
    public String toString() {
        // Prints latitude first, then longitude, joined by a comma with no space, for example
        // 30.5,120.25.
        return wgLat + "," + wgLon;
    }
}
