// Stand-in for ArcGIS Runtime's ArcGISRuntimeEnvironment (the SDK is not served). The stand-in has
// no licensed features, so the licence string is not kept.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
    private ArcGISRuntimeEnvironment() {
    }

    /**
     * The key is ignored here, whereas the SDK applies it to set the licence level.
     */
    public static void setLicense(String licenseKey) {
    }
}
