// Part of the ArcGIS Runtime stand-in (the SDK is not served): what its loadable classes (layers,
// maps, symbols, tasks) share. loadAsync loads at once on the calling thread: the stand-in has
// nothing to fetch, so a load ends LOADED unless [onLoad] throws.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.ArrayList;
import java.util.List;

public abstract class LoadableStandIn {
    private final List<LoadStatusChangedListener> statusListeners = new ArrayList<>();
    private final List<Runnable> doneListeners = new ArrayList<>();
    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void loadAsync() {
        if (loadStatus != LoadStatus.NOT_LOADED) {
            return;
        }
        setStatus(LoadStatus.LOADING);
        try {
            onLoad();
            setStatus(LoadStatus.LOADED);
        } catch (ArcGISRuntimeException e) {
            setStatus(LoadStatus.FAILED_TO_LOAD);
        }
        // Done listeners run here on the thread that called loadAsync, whereas ArcGIS Runtime on
        // Android calls them on the UI thread.
        for (Runnable listener : new ArrayList<>(doneListeners)) {
            listener.run();
        }
        doneListeners.clear();
    }

    /** Runs the listener once loading has ended, at once if it has. */
    public void addDoneLoadingListener(Runnable listener) {
        if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.FAILED_TO_LOAD) {
            listener.run();
        } else {
            doneListeners.add(listener);
        }
    }

    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    protected void onLoad() {
    }

    private void setStatus(LoadStatus status) {
        loadStatus = status;
        for (LoadStatusChangedListener listener : new ArrayList<>(statusListeners)) {
            listener.loadStatusChanged(new LoadStatusChangedEvent(status));
        }
    }
}
