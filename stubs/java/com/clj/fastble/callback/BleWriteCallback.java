// Stand-in for FastBle's com.clj.fastble.callback.BleWriteCallback (FastBle is not served).
// Own code: called on the main looper by BleManager.write once per chunk the device confirmed
// (current counts from 1 to total).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
