/*
 * A mutable holder for a latitude and longitude pair in degrees, with no range checks.
 */
package com.galronix.app.gs.lib.routeplan.bean;

/**
 * A latitude and longitude in degrees (GeoMath, DivisionBuilder).
 */
public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
