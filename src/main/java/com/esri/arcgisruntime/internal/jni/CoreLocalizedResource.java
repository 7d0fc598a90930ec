/*
 * Wraps a native localized-resource handle: createFromHandle adopts a handle that native code
 * already holds, setValue passes an element's handle into it, and dispose or the finalizer
 * destroys the handle at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLocalizedResource {
  public long handle;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  public static CoreLocalizedResource createFromHandle(long handle) {
    CoreLocalizedResource resource = null;
    // A zero handle yields null rather than a wrapper, so callers must check the result for null.
    if (handle != 0L) {
      resource = new CoreLocalizedResource();
      if (resource.getHandle() != 0L)
        nativeDestroy(resource.getHandle());
      resource.handle = handle;
    }
    return resource;
  }

  private void release() {
    // compareAndSet lets only the first of dispose and finalize destroy the handle; later calls do
    // nothing, and the handle reads 0 afterwards.
    if (this.mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0L)
        nativeDestroy(getHandle());
      this.handle = 0L;
    }
  }

  public static native void nativeDestroy(long handle);

  private static native void nativeSetValue(long handle, long valueHandle);

  public void dispose() {
    release();
  }

  @Override
  public void finalize() throws Throwable {
    try {
      release();
      return;
    } catch (Exception exception) {
      System.err.println("Error - exception thrown in finalizer of CoreLocalizedResource.\n" + exception.getMessage());
      exception.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public long getHandle() {
    return this.handle;
  }

  public void setValue(CoreElement element) {
    long elementHandle = 0L;
    // A null element reaches native code as handle 0.
    if (element != null)
      elementHandle = element.getHandle();
    nativeSetValue(getHandle(), elementHandle);
  }
}
