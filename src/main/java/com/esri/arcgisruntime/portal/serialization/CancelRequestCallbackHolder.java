package com.esri.arcgisruntime.portal.serialization;

import com.esri.arcgisruntime.internal.jni.CancelRequestCallback;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

/**
 * A request that forwards cancellation to a registered callback.
 */
public final class CancelRequestCallbackHolder extends CoreRequest {

  /**
   * Written by setCancelRequestCallback and read by onCancelRequest, possibly on different
   * threads, so volatile keeps the latest registration visible to the cancelling thread.
   */
  private volatile CancelRequestCallback mCancelRequestCallbackListener;

  @Override
  public void setCancelRequestCallback(CancelRequestCallback cancelRequestCallback) {
    mCancelRequestCallbackListener = cancelRequestCallback;
  }

  @Override
  public void onCancelRequest() {
    // read the volatile field once so a concurrent reset cannot slip in between check and call
    CancelRequestCallback cancelRequestCallback = mCancelRequestCallbackListener;
    // No callback registered means cancellation is silently ignored.
    if (cancelRequestCallback != null) {
      cancelRequestCallback.onCancel();
    }
  }

}
