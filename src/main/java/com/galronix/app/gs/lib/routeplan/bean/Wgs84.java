/*
 * A mutable geodetic position; the constructor takes latitude, longitude and altitude in that
 * order, unchecked.
 */
package com.galronix.app.gs.lib.routeplan.bean;

/**
 * A WGS84 position: latitude and longitude in degrees, altitude in metres.
 */
public class Wgs84 {
    public double lat;
    public double lon;
    public double alt;

    public Wgs84(double lat, double lon, double alt) {
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
    }
}
