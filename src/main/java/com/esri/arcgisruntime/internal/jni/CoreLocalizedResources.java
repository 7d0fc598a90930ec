/*
 * Owns a native localized-resources object created in the constructor and bridges its
 * supported-languages callback to a Java listener. setGetSupportedLanguagesCallback registers this
 * object with native code, which later calls onGetSupportedLanguages with a resource handle; the
 * wrapped resource goes to the listener or is disposed. Disposal clears the callback registration
 * before destroying the native object.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLocalizedResources {
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);
    public long handle;
    private long mGetSupportedLanguagesCallbackHandle;
    /**
     * Held weakly, so registering does not keep the listener alive; once it is collected,
     * callbacks find no listener.
     */
    private WeakReference<LocalizedResourcesGetSupportedLanguagesCallbackListener> mGetSupportedLanguagesCallbackListener;

    static {
        ArcGISRuntimeEnvironment.initialize();
    }

    public CoreLocalizedResources() {
        this.handle = nativeCreate();
    }

    private static native long nativeCreate();

    public static native void nativeDestroy(long handle);

    private static native void nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(long handle, long callbackHandle);

    private static native long nativeSetGetSupportedLanguagesCallback(long handle, Object callback);

    /**
     * Releases the native registration only when one exists, then zeroes its handle and drops the
     * listener so a repeated call does nothing.
     */
    private void clearCallback() {
        if (this.mGetSupportedLanguagesCallbackHandle != 0L) {
            nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(this.handle, this.mGetSupportedLanguagesCallbackHandle);
            this.mGetSupportedLanguagesCallbackHandle = 0L;
            this.mGetSupportedLanguagesCallbackListener = null;
        }
    }

    private void disposeCallbacks() {
        clearCallback();
    }

    private void dispose() {
        // The callback is torn down while the object handle is still valid, because clearCallback
        // passes this.handle to native code.
        if (this.mDisposed.compareAndSet(false, true)) {
            disposeCallbacks();
            if (getHandle() != 0L)
                nativeDestroy(getHandle());
            this.handle = 0L;
        }
    }

    public long getHandle() {
        return this.handle;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            dispose();
        } catch (Exception exception) {
            System.err.println("Error - exception thrown in finalizer of CoreLocalizedResources.\n" + exception.getMessage());
            exception.printStackTrace();
        } finally {
            super.finalize();
        }

    }

    public void onGetSupportedLanguages(long resourceHandle) {
        CoreLocalizedResource resource = CoreLocalizedResource.createFromHandle(resourceHandle);
        Object listener;
        if (this.mGetSupportedLanguagesCallbackListener != null)
            listener = (LocalizedResourcesGetSupportedLanguagesCallbackListener) this.mGetSupportedLanguagesCallbackListener.get();
        else
            listener = null;
        // Without a live listener nothing takes ownership of the resource, so it is disposed here
        // to free its native handle; a zero handle gives a null resource and nothing to free.
        if (listener != null)
            ((LocalizedResourcesGetSupportedLanguagesCallbackListener) listener).onGetSupportedLanguages(resource);
        else if (resource != null)
            resource.dispose();
    }

    public void setGetSupportedLanguagesCallback(LocalizedResourcesGetSupportedLanguagesCallbackListener listener) {
        // An earlier registration is cleared first, so at most one native callback exists at a
        // time and a null listener simply unregisters.
        clearCallback();
        if (listener != null) {
            this.mGetSupportedLanguagesCallbackListener = new WeakReference<>(listener);
            // Native code is handed this object, not the listener, which is why it calls back into
            // onGetSupportedLanguages here.
            this.mGetSupportedLanguagesCallbackHandle = nativeSetGetSupportedLanguagesCallback(this.handle, this);
        }
    }
}
