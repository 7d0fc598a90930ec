/*
 * Owns a native NMEA data source and relays its location updates to one weakly held Java listener.
 * Raw bytes go to native code through parseData; native code reports a location by calling
 * onOnLocationChanged with a location handle, which is wrapped and handed to the listener or
 * disposed. Updates reach Java only while a callback is registered through
 * setOnLocationChangedCallback, and dispose clears that registration before destroying the source.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreNMEADataSource
{
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  public long handle = 0L;
  private WeakReference<NMEADataSourceOnLocationChangedCallbackListener> mOnLocationChangedCallbackListener;
  /**
   * Nonzero only while a native registration exists; clearCallback relies on it to tell whether
   * there is anything to release.
   */
  private long mOnLocationChangedCallbackHandle;

  static
  {
    ArcGISRuntimeEnvironment.initialize();
  }

  public CoreNMEADataSource()
  {
    handle = nativeCreate();
  }

  private native static long nativeCreate();

  public native static void nativeDestroy(long hNmeaDataSource);

  private native static void nativeDestroyNMEADataSourceOnLocationChangedCallback(long hNmeaDataSource, long callbackHandle);

  private native static void nativeParseData(long hNmeaDataSource, byte[] data);

  private native static long nativeSetOnLocationChangedCallback(long hNmeaDataSource, Object listener);

  private void clearCallback()
  {
    if (mOnLocationChangedCallbackHandle != 0L)
    {
      nativeDestroyNMEADataSourceOnLocationChangedCallback(handle, mOnLocationChangedCallbackHandle);
      mOnLocationChangedCallbackHandle = 0L;
      mOnLocationChangedCallbackListener = null;
    }
  }

  private void disposeCallbacks()
  {
    clearCallback();
  }

  private void dispose()
  {
    // Prevents a second destroy when dispose and the finalizer both run; the callback goes first
    // because its teardown needs the still-valid source handle.
    if (mDisposed.compareAndSet(false, true))
    {
      disposeCallbacks();
      if (getHandle() != 0L)
      {
        nativeDestroy(getHandle());
      }
      handle = 0L;
    }

  }

  public long getHandle()
  {
    return handle;
  }

  @Override
  public void finalize() throws Throwable
  {
    try
    {
      // Exceptions from disposal are printed rather than rethrown, and super.finalize runs either
      // way.
      dispose();
    }
    catch (Exception e)
    {
      System.err.println("Error - exception thrown in finalizer of CoreNMEADataSource.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      super.finalize();
    }
  }

  public void onOnLocationChanged(long handleNmeaLocation)
  {
    CoreNMEALocation locationAsLocal = CoreNMEALocation.createNMEALocationFromHandle(handleNmeaLocation);

    // call listener
    NMEADataSourceOnLocationChangedCallbackListener localListener = null;
    if (mOnLocationChangedCallbackListener != null)
    {
      // get() returns null once the listener has been garbage collected, which is then treated the
      // same as having no listener.
      localListener = mOnLocationChangedCallbackListener.get();
    }
    if (localListener != null)
    {
      localListener.onLocationChanged(locationAsLocal);
    }
    // if no listener, dispose of attached object
    else if (locationAsLocal != null)
    {
      locationAsLocal.dispose();
    }
  }

  public void parseData(byte[] data)
  {
    // Nothing is returned; parsed locations reach Java only through the registered callback.
    nativeParseData(getHandle(), data);
  }

  public void setOnLocationChangedCallback(NMEADataSourceOnLocationChangedCallbackListener listener)
  {
    clearCallback();
    // A null listener leaves the source with no callback, since the previous one was already
    // cleared above.
    if (listener != null)
    {
      mOnLocationChangedCallbackListener = new WeakReference<>(listener);
      // Native code receives this object, not the listener, so it calls onOnLocationChanged here.
      mOnLocationChangedCallbackHandle = nativeSetOnLocationChangedCallback(handle, this);
    }
  }
}
