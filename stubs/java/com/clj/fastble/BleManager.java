// Stand-in for FastBle's com.clj.fastble.BleManager (FastBle is not served). Own code, written from
// the app's calls; only the members the app calls.
//
// The radio is a loopback TCP link to the device stand-in (stubs/device, stubs.device.BleDeviceStandIn).
// System property "fastble.radio.ports" (set by the tests with -D or System.setProperty before the
// first scan): comma-separated ports on 127.0.0.1, one per device within range.
// Wire format both ways: kind u8 | length u16 (big endian) | body[length].
//   'A' app->dev empty: who are you?                dev->app 'A' "name\nmac" (UTF-8); app closes.
//   'C' app->dev empty: connect                      dev->app 'C' empty: connected.
//   'M' app->dev u16 requested MTU                   dev->app 'M' u16 agreed MTU.
//   'N' app->dev "service\ncharacteristic": enable   dev->app 'N' u8 status (0 = notifying).
//   'S' app->dev "service\ncharacteristic": stop notifying (no answer).
//   'W' app->dev one chunk for the write characteristic, at most MTU-3 bytes
//                                                    dev->app 'W' u8 status (0 = written).
//   'V' dev->app one notification (at most MTU-3 bytes).
// A closed socket is a lost link. A write longer than splitWriteNum (default 20) and MTU-3 is
// split when split=true. All callbacks run on the main looper, as FastBle's do. enableLog and
// setReConnectCount are accepted and not used (no log, no automatic reconnect).
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BleManager {
    public static final String PORTS_PROPERTY = "fastble.radio.ports";
    private static final int DEFAULT_MTU = 23;
    private static final long SCAN_MILLIS = 10000;

    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private volatile Application context;
    private volatile boolean log;
    private volatile int reConnectCount;
    private volatile long reConnectInterval;
    private volatile int splitWriteNum = 20;
    private volatile long connectOverTime = 10000;
    private volatile long operateTimeout = 5000;
    private volatile Thread scanThread;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        if (time > 0) connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        if (timeout > 0) operateTimeout = timeout;
        return this;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.enable();
    }

    /** Asks every port in range who it is, again and again for 10 s or until cancelScan. */
    public void scan(final BleScanCallback callback) {
        if (!isBlueEnable()) {
            main.post(() -> callback.onScanStarted(false));
            return;
        }
        // A scan already running is interrupted here, so its callback still gets onScanFinished,
        // and the new scan starts. FastBle instead turns down a scan asked for while another is
        // running, calling onScanStarted(false).
        cancelScan();
        Thread t = new Thread(() -> {
            main.post(() -> callback.onScanStarted(true));
            List<BleDevice> found = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            long end = System.currentTimeMillis() + SCAN_MILLIS;
            while (!Thread.currentThread().isInterrupted() && System.currentTimeMillis() < end) {
                for (int port : ports()) {
                    BleDevice device = advertisement(port);
                    if (device != null && seen.add(device.getMac())) {
                        found.add(device);
                        main.post(() -> callback.onScanning(device));
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    break;
                }
            }
            List<BleDevice> result = new ArrayList<>(found);
            main.post(() -> callback.onScanFinished(result));
        }, "fastble-scan");
        t.setDaemon(true);
        scanThread = t;
        t.start();
    }

    public void cancelScan() {
        Thread t = scanThread;
        scanThread = null;
        if (t != null) t.interrupt();
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        // Bluetooth being off is not checked here, so the link is tried anyway. FastBle's connect
        // first reports onConnectFail with a "Bluetooth not enable" exception and returns null
        // when the adapter is off.
        Link old = links.remove(device.getMac());
        if (old != null) old.close(true);
        Link link = new Link(device, callback);
        links.put(device.getMac(), link);
        main.post(callback::onStartConnect);
        link.ops.execute(link::open);
        // Always null in this stub, whereas FastBle returns the BluetoothGatt its connection
        // opens.
        return null;
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            links.remove(link.device.getMac(), link);
            link.close(true);
        }
    }

    /** There is no Android GATT behind the loopback radio. */
    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        return null;
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null) {
            main.post(() -> callback.onSetMTUFailure(notConnected()));
            return;
        }
        // Any requested value goes to the device here, and the device's answer decides the MTU.
        // FastBle first refuses values above 512 or below 23 through onSetMTUFailure, without
        // asking the device.
        link.ops.execute(() -> {
            try {
                link.send('M', new byte[]{(byte) (mtu >> 8), (byte) mtu});
                byte[] answer = link.await('M');
                int agreed = ((answer[0] & 0xFF) << 8) | (answer[1] & 0xFF);
                link.mtu = agreed;
                main.post(() -> callback.onMtuChanged(agreed));
            } catch (BleException e) {
                main.post(() -> callback.onSetMTUFailure(e));
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null) {
            main.post(() -> callback.onNotifyFailure(notConnected()));
            return;
        }
        link.ops.execute(() -> {
            try {
                link.send('N', (serviceUuid + "\n" + notifyUuid).getBytes(StandardCharsets.UTF_8));
                byte[] answer = link.await('N');
                if (answer.length > 0 && answer[0] == 0) {
                    link.notifyCallbacks.put(notifyUuid, callback);
                    main.post(callback::onNotifySuccess);
                } else {
                    main.post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "notify refused")));
                }
            } catch (BleException e) {
                main.post(() -> callback.onNotifyFailure(e));
            }
        });
    }

    public boolean stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        Link link = links.get(device.getMac());
        if (link == null) return false;
        // The callback stays in notifyCallbacks here, so it keeps getting notifications until
        // removeNotifyCallback. FastBle's stopNotify drops it itself once disabling succeeds. True
        // is returned before the request is even sent.
        link.ops.execute(() -> {
            try {
                link.send('S', (serviceUuid + "\n" + notifyUuid).getBytes(StandardCharsets.UTF_8));
            } catch (BleException ignored) {
            }
        });
        return true;
    }

    public void removeNotifyCallback(BleDevice device, String notifyUuid) {
        Link link = links.get(device.getMac());
        if (link != null) link.notifyCallbacks.remove(notifyUuid);
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      BleWriteCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null) {
            main.post(() -> callback.onWriteFailure(notConnected()));
            return;
        }
        link.ops.execute(() -> {
            // Chunks here are capped by the agreed MTU as well as by splitWriteNum, while FastBle
            // cuts a split write by splitWriteNum alone.
            int size = split ? Math.max(1, Math.min(splitWriteNum, link.mtu - 3)) : data.length;
            int total = Math.max(1, (data.length + size - 1) / size);
            for (int i = 0; i < total; i++) {
                byte[] chunk = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
                try {
                    link.send('W', chunk);
                    byte[] answer = link.await('W');
                    if (answer.length == 0 || answer[0] != 0) {
                        throw new BleException(BleException.ERROR_CODE_GATT, "write refused");
                    }
                } catch (BleException e) {
                    main.post(() -> callback.onWriteFailure(e));
                    return;
                }
                int current = i + 1;
                main.post(() -> callback.onWriteSuccess(current, total, chunk));
            }
        });
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "device not connected");
    }

    private static List<Integer> ports() {
        List<Integer> ports = new ArrayList<>();
        String value = System.getProperty(PORTS_PROPERTY, "");
        for (String p : value.split(",")) {
            p = p.trim();
            if (!p.isEmpty()) ports.add(Integer.parseInt(p));
        }
        return ports;
    }

    private static BleDevice advertisement(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            s.setSoTimeout(1000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeByte('A');
            out.writeShort(0);
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            int kind = in.readUnsignedByte();
            byte[] body = new byte[in.readUnsignedShort()];
            in.readFully(body);
            if (kind != 'A') return null;
            String[] parts = new String(body, StandardCharsets.UTF_8).split("\n", 2);
            // The signal strength is always -50 here, where FastBle reports the RSSI measured in
            // the advertisement.
            return new BleDevice(parts[0], parts.length > 1 ? parts[1] : "", -50, port);
        } catch (IOException e) {
            return null;
        }
    }

    /** One connection: operations run one after another on ops; a reader thread takes the answers. */
    private final class Link {
        final BleDevice device;
        final BleGattCallback callback;
        final ExecutorService ops = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "fastble-ops");
            t.setDaemon(true);
            return t;
        });
        final LinkedBlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();
        final Map<String, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
        volatile int mtu = DEFAULT_MTU;
        volatile Socket socket;
        volatile DataOutputStream out;
        volatile boolean connected;
        volatile boolean closed;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            try {
                Socket s = new Socket();
                socket = s;
                s.connect(new InetSocketAddress("127.0.0.1", device.getPort()), (int) connectOverTime);
                out = new DataOutputStream(s.getOutputStream());
                DataInputStream in = new DataInputStream(s.getInputStream());
                Thread reader = new Thread(() -> read(in), "fastble-read");
                reader.setDaemon(true);
                reader.start();
                send('C', new byte[0]);
                await('C');
                connected = true;
                main.post(() -> callback.onConnectSuccess(device, null, 0));
            } catch (IOException | BleException e) {
                links.remove(device.getMac(), this);
                closed = true;
                closeSocket();
                BleException ex = e instanceof BleException ? (BleException) e
                        : new BleException(BleException.ERROR_CODE_OTHER, String.valueOf(e.getMessage()));
                main.post(() -> callback.onConnectFail(device, ex));
                ops.shutdown();
            }
        }

        void read(DataInputStream in) {
            try {
                while (true) {
                    int kind = in.readUnsignedByte();
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readFully(body);
                    if (kind == 'V') {
                        // Each notification goes to every registered notify callback, whatever
                        // characteristic it was enabled for. FastBle hands a change only to the
                        // callback whose characteristic UUID matches.
                        for (BleNotifyCallback cb : notifyCallbacks.values()) {
                            main.post(() -> cb.onCharacteristicChanged(body));
                        }
                    } else {
                        byte[] tagged = new byte[body.length + 1];
                        tagged[0] = (byte) kind;
                        System.arraycopy(body, 0, tagged, 1, body.length);
                        answers.add(tagged);
                    }
                }
            } catch (IOException e) {
                lost();
            }
        }

        synchronized void send(char kind, byte[] body) throws BleException {
            try {
                out.writeByte(kind);
                out.writeShort(body.length);
                out.write(body);
                out.flush();
            } catch (IOException | NullPointerException e) {
                throw new BleException(BleException.ERROR_CODE_GATT, "link closed");
            }
        }

        byte[] await(char kind) throws BleException {
            try {
                while (true) {
                    byte[] tagged = answers.poll(operateTimeout, TimeUnit.MILLISECONDS);
                    if (tagged == null) throw new BleException(BleException.ERROR_CODE_TIMEOUT, "timeout");
                    if (tagged[0] == (byte) kind) return Arrays.copyOfRange(tagged, 1, tagged.length);
                }
            } catch (InterruptedException e) {
                throw new BleException(BleException.ERROR_CODE_OTHER, "interrupted");
            }
        }

        /** The device went away (socket closed from its side). */
        void lost() {
            boolean wasConnected;
            synchronized (this) {
                if (closed) return;
                closed = true;
                wasConnected = connected;
            }
            links.remove(device.getMac(), this);
            closeSocket();
            ops.shutdownNow();
            if (wasConnected) main.post(() -> callback.onDisConnected(false, device, null, 0));
        }

        /** The app hangs up. */
        void close(boolean active) {
            boolean wasConnected;
            synchronized (this) {
                if (closed) return;
                closed = true;
                wasConnected = connected;
            }
            closeSocket();
            ops.shutdownNow();
            if (wasConnected) main.post(() -> callback.onDisConnected(active, device, null, 0));
        }

        void closeSocket() {
            try {
                Socket s = socket;
                if (s != null) s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
