// Stand-in for ArcGIS Runtime's GeocodeParameters (the SDK is not served).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The stub LocatorTask ignores these parameters, so none of them changes a search.
 */
public class GeocodeParameters {
    private final List<String> resultAttributeNames = new ArrayList<>();
    private Point preferredSearchLocation;
    private int maxResults;

    public Point getPreferredSearchLocation() {
        return preferredSearchLocation;
    }

    public void setPreferredSearchLocation(Point preferredSearchLocation) {
        this.preferredSearchLocation = preferredSearchLocation;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public List<String> getResultAttributeNames() {
        return resultAttributeNames;
    }
}
