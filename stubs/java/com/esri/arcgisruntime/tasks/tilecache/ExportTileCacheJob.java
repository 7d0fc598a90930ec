// Stand-in for ArcGIS Runtime's ExportTileCacheJob (the SDK is not served). The tile service that
// would render the tiles is not rebuilt: the job writes a plain tile package file at the download
// path, a properties text that names the service, the area (its extent and spatial reference) and
// the scale range; it fails when the file can't be written.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.geometry.Envelope;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class ExportTileCacheJob extends Job {
    private final String serviceUri;
    private final ExportTileCacheParameters parameters;
    private final String downloadFilePath;

    ExportTileCacheJob(String serviceUri, ExportTileCacheParameters parameters, String downloadFilePath) {
        this.serviceUri = serviceUri;
        this.parameters = parameters;
        this.downloadFilePath = downloadFilePath;
    }

    @Override
    protected void run() {
        Envelope area = parameters.getAreaOfInterest().getExtent();
        Properties tilePackage = new Properties();
        tilePackage.setProperty("service", serviceUri);
        tilePackage.setProperty("wkid", String.valueOf(area.getSpatialReference().getWkid()));
        tilePackage.setProperty("extent", area.getXMin() + "," + area.getYMin() + "," + area.getXMax() + "," + area.getYMax());
        tilePackage.setProperty("minScale", String.valueOf(parameters.getMinScale()));
        tilePackage.setProperty("maxScale", String.valueOf(parameters.getMaxScale()));
        try (OutputStream out = new FileOutputStream(downloadFilePath)) {
            tilePackage.store(out, "tile package");
        } catch (IOException e) {
            throw new ArcGISRuntimeException("The tile package " + downloadFilePath + " cannot be written: " + e.getMessage());
        }
    }
}
