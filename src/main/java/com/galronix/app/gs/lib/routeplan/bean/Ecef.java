/*
 * Holds one ECEF position in metres as three public, mutable coordinates set by the constructor.
 */
package com.galronix.app.gs.lib.routeplan.bean;

/**
 * An earth-centred, earth-fixed point in metres (app/geo/convert/CoordinateTransform).
 */
public class Ecef {
    public double x;
    public double y;
    public double z;

    public Ecef(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
