// Stand-in for FastBle's com.clj.fastble.exception.BleException (FastBle is not served). Own code:
// the failure handed to the callbacks, a code and a description.
package com.clj.fastble.exception;

/**
 * Concrete here, whereas FastBle's BleException is abstract and reaches callbacks as its
 * TimeoutException, GattException or OtherException subclasses.
 */
public class BleException extends Exception {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() { return code; }

    public String getDescription() { return description; }

    @Override
    public String toString() { return "BleException{code=" + code + ", description='" + description + "'}"; }
}
