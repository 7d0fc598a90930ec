// Stand-in for ArcGIS Runtime's ExportTileCacheTask (the SDK is not served): a tile export from a
// tiled map service into a tile package file (see ExportTileCacheJob).
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.loadable.LoadableStandIn;

public class ExportTileCacheTask extends LoadableStandIn {
    private final String uri;

    public ExportTileCacheTask(String uri) {
        this.uri = uri;
    }

    public ListenableFuture<ExportTileCacheParameters> createDefaultExportTileCacheParametersAsync(
            Geometry areaOfInterest, double minScale, double maxScale) {
        return DoneFuture.of(new ExportTileCacheParameters(areaOfInterest, minScale, maxScale));
    }

    public ExportTileCacheJob exportTileCache(ExportTileCacheParameters parameters, String downloadFilePath) {
        return new ExportTileCacheJob(uri, parameters, downloadFilePath);
    }
}
