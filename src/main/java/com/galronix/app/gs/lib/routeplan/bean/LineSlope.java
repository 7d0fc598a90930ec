/*
 * Stores three line coefficients named A, B and C next to two land points. Nothing here derives
 * the coefficients from the points or checks that the two agree.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class LineSlope {

    private double A;
    private double B;
    private double C;

    private LandPoint point1;
    private LandPoint point2;


    /**
     * Arguments run A, B, C, then the two points. There is no no-argument constructor.
     */
    public LineSlope(double A, double B, double C, LandPoint point1, LandPoint point2) {
        this.A = A;
        this.B = B;
        this.C = C;
        this.point1 = point1;
        this.point2 = point2;
    }

    public double getA() {
        return A;
    }

    public double getB() {
        return B;
    }

    public double getC() {
        return C;
    }

    public LandPoint getPoint1() {
        return point1;
    }

    public LandPoint getPoint2() {
        return point2;
    }

    public void setA(double A) {
        this.A = A;
    }

    public void setB(double B) {
        this.B = B;
    }

    public void setC(double C) {
        this.C = C;
    }

    public void setPoint1(LandPoint point1) {
        this.point1 = point1;
    }

    public void setPoint2(LandPoint point2) {
        this.point2 = point2;
    }

}
