// Stand-in for ArcGIS Runtime's ArcGISRuntimeException (the SDK is not served).
package com.esri.arcgisruntime;

/**
 * Carries only a message here, without the SDK's error code and domain.
 */
public class ArcGISRuntimeException extends RuntimeException {
    public ArcGISRuntimeException(String message) {
        super(message);
    }
}
