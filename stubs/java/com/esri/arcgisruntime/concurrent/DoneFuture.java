// Part of the ArcGIS Runtime stand-in (the SDK is not served): the futures it hands out, which the
// stand-in completes before returning them (it renders nothing and calls no server).
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class DoneFuture<V> implements ListenableFuture<V> {
    private final V value;
    private final Throwable error;

    private DoneFuture(V value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public static <V> DoneFuture<V> of(V value) {
        return new DoneFuture<>(value, null);
    }

    public static <V> DoneFuture<V> failed(Throwable error) {
        return new DoneFuture<>(null, error);
    }

    @Override
    public void addDoneListener(Runnable listener) {
        // Runs the listener at once on the calling thread, because every DoneFuture is already
        // complete.
        listener.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }
}
