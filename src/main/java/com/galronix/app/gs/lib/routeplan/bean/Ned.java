/*
 * A mutable local offset in metres; d grows downward, so a point above the origin has negative d.
 */
package com.galronix.app.gs.lib.routeplan.bean;

/**
 * A north, east, down offset in metres from a local origin (app/geo/convert/CoordinateTransform).
 */
public class Ned {
    public double n;
    public double e;
    public double d;

    public Ned(double n, double e, double d) {
        this.n = n;
        this.e = e;
        this.d = d;
    }
}
