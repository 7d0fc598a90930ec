// Stand-in for FastBle's com.clj.fastble.data.BleDevice (FastBle is not served). Own code: a device
// found by the BleManager stand-in's scan, with the name and MAC the device stand-in advertised and
// the loopback port that plays its radio (see com.clj.fastble.BleManager).
package com.clj.fastble.data;

public class BleDevice {
    private final String name;
    private final String mac;
    private final int rssi;
    private final int port;

    /**
     * FastBle builds a BleDevice from a BluetoothDevice, an rssi, a scan record and a timestamp;
     * this stub takes the name, MAC, rssi and port directly.
     */
    public BleDevice(String name, String mac, int rssi, int port) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.port = port;
    }

    public String getName() { return name; }

    public String getMac() { return mac; }

    public int getRssi() { return rssi; }

    public String getKey() { return name + mac; }

    public int getPort() { return port; }

    @Override
    public String toString() { return "BleDevice{" + name + ", " + mac + ", rssi=" + rssi + "}"; }
}
