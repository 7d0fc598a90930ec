/*
 * Pairs an integer count n with a spacing value, both public fields filled by the constructor.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class SpaceResult {

    public int n;
    public double oligateSpace;

    public SpaceResult(int n, double oligateSpace) {
        this.n = n;
        this.oligateSpace = oligateSpace;
    }
}
