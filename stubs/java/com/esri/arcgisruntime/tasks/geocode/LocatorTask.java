// Stand-in for ArcGIS Runtime's LocatorTask (the SDK is not served). The geocoding server it names
// is not rebuilt: a search finds no place.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;

public class LocatorTask {
    private final String uri;

    public LocatorTask(String uri) {
        this.uri = uri;
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText, GeocodeParameters parameters) {
        return DoneFuture.of(new ArrayList<>());
    }
}
