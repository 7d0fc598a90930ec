// Stand-in for FastBle's com.clj.fastble.callback.BleNotifyCallback (FastBle is not served).
// Own code: called on the main looper by BleManager.notify; onCharacteristicChanged gets each
// notification the device stand-in sends (at most MTU-3 bytes each).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
