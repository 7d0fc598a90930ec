// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (mars-xlog is not served on Maven).
// Own code: where Mars writes compressed, mmap-buffered files through libmarsxlog, this writes plain
// text lines to <logDir>/<namePrefix>_<yyyyMMdd>.xlog, one file a day, appending. mode (sync/async),
// cacheDir and cacheDays are accepted and not used.
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String LEVELS = "VDIWEF";

    private int level = Log.LEVEL_VERBOSE;
    private boolean console;
    private String logDir;
    private String namePrefix;
    private String day;
    private BufferedWriter out;

    @Override
    public synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        appenderClose();
        this.level = level;
        this.logDir = logDir;
        this.namePrefix = namePrefix;
    }

    @Override
    public synchronized void appenderClose() {
        closeFile();
        logDir = null;
    }

    @Override
    public synchronized void appenderFlush(boolean isSync) {
        // isSync is ignored here: the buffered writer is always flushed at once in the caller's
        // thread, while Mars flushes synchronously only when isSync is true.
        try {
            if (out != null) out.flush();
        } catch (IOException e) {
            System.err.println("xlog: flush failed: " + e);
        }
    }

    @Override
    public synchronized void setConsoleLogOpen(boolean isOpen) {
        console = isOpen;
    }

    @Override
    public synchronized void log(int level, String tag, String msg) {
        if (level < this.level || level >= Log.LEVEL_NONE) return;
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + LEVELS.charAt(Math.max(level, 0)) + "/" + tag + ": " + msg;
        // Console lines go to standard output here, where Mars writes them to the Android log
        // (logcat).
        if (console) System.out.println(line);
        if (logDir == null) return;
        try {
            // A new day starts a new file, as Mars does.
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            if (out == null || !today.equals(day)) {
                closeFile();
                File dir = new File(logDir);
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                out = new BufferedWriter(new FileWriter(new File(dir, namePrefix + "_" + today + ".xlog"), true));
                day = today;
            }
            out.write(line);
            out.newLine();
        } catch (IOException e) {
            System.err.println("xlog: write failed: " + e);
        }
    }

    private void closeFile() {
        try {
            if (out != null) out.close();
        } catch (IOException e) {
            System.err.println("xlog: close failed: " + e);
        }
        out = null;
        day = null;
    }
}
