// Stand-in for ArcGIS Runtime's ExportTileCacheJob (the SDK is not served). The tile service that
// would build the package is not rebuilt, so the job fails and writes nothing.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;

public class ExportTileCacheJob extends Job {
    private final String serviceUri;

    ExportTileCacheJob(String serviceUri) {
        this.serviceUri = serviceUri;
    }

    @Override
    protected void run() {
        throw new ArcGISRuntimeException("The tile service " + serviceUri + " cannot be reached");
    }
}
