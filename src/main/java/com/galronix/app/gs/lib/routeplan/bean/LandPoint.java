/*
 * A mutable two-dimensional point with value equality. Two points are equal when both coordinates
 * match under Double.compare, and hashCode mixes the same two values. Each coordinate has two
 * spellings of getter and setter, and both spellings read and write the same field.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class LandPoint {

    private double xPoint;
    private double yPoint;

    public LandPoint(double xPoint, double yPoint) {
        this.xPoint = xPoint;
        this.yPoint = yPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LandPoint point = (LandPoint) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which == does
        // not.
        if (Double.compare(point.xPoint, xPoint) != 0) return false;
        return Double.compare(point.yPoint, yPoint) == 0;
    }

    public double getxPoint() {
        return xPoint;
    }

    public double getyPoint() {
        return yPoint;
    }

    // Kotlin reads xPoint/yPoint as properties only through these getX/getY forms.
    public double getXPoint() {
        return xPoint;
    }

    public double getYPoint() {
        return yPoint;
    }

    public void setXPoint(double xPoint) {
        this.xPoint = xPoint;
    }

    public void setYPoint(double yPoint) {
        this.yPoint = yPoint;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds each coordinate's 64 bits into 32 by XOR of the two halves, then combines them as
        // 31 * x + y. Because the setters change these fields, a point altered while it is a
        // HashMap key or a HashSet member will hash to a different bucket.
        temp = Double.doubleToLongBits(xPoint);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(yPoint);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setxPoint(double xPoint) {
        this.xPoint = xPoint;
    }

    public void setyPoint(double yPoint) {
        this.yPoint = yPoint;
    }

    @Override
    public String toString() {
        return "LandPoint{" +
                "xPoint=" + xPoint +
                ", yPoint=" + yPoint +
                '}';
    }

    public LandPoint() {
    }
}
