// Stand-in for ArcGIS Runtime's ListenableFuture (the SDK is not served): a Future whose done
// listeners run when it completes, at once if it already has.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void addDoneListener(Runnable listener);
}
