// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (mars-xlog is not served on Maven).
// Own code, written from the app's calls: the static facade that hands every call to the LogImp set
// with setLogImp (Xlog). Level numbers are Mars's (XlogManager opens the appender at 2 = INFO).
package com.tencent.mars.xlog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    /** What does the work behind the facade; Xlog is the one implementation. */
    public interface LogImp {
        /**
         * Mars's LogImp has a method for each level that also takes the source file, function,
         * line, process and thread ids; here one log method takes only the level as a number, the
         * tag and the message.
         */
        void log(int level, String tag, String msg);

        void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays);

        void appenderClose();

        void appenderFlush(boolean isSync);

        void setConsoleLogOpen(boolean isOpen);
    }

    // With no LogImp set, calls go nowhere.
    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        LogImp imp = logImp;
        if (imp != null) imp.appenderOpen(level, mode, cacheDir, logDir, namePrefix, cacheDays);
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) imp.appenderClose();
    }

    public static void appenderFlush() {
        appenderFlushSync(false);
    }

    public static void appenderFlushSync(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) imp.appenderFlush(isSync);
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        LogImp imp = logImp;
        if (imp != null) imp.setConsoleLogOpen(isOpen);
    }

    public static void v(String tag, String msg) { write(LEVEL_VERBOSE, tag, msg); }
    public static void d(String tag, String msg) { write(LEVEL_DEBUG, tag, msg); }
    public static void i(String tag, String msg) { write(LEVEL_INFO, tag, msg); }
    public static void w(String tag, String msg) { write(LEVEL_WARNING, tag, msg); }
    public static void e(String tag, String msg) { write(LEVEL_ERROR, tag, msg); }
    public static void f(String tag, String msg) { write(LEVEL_FATAL, tag, msg); }

    public static void v(String tag, String format, Object... args) { write(LEVEL_VERBOSE, tag, format(format, args)); }
    public static void d(String tag, String format, Object... args) { write(LEVEL_DEBUG, tag, format(format, args)); }
    public static void i(String tag, String format, Object... args) { write(LEVEL_INFO, tag, format(format, args)); }
    public static void w(String tag, String format, Object... args) { write(LEVEL_WARNING, tag, format(format, args)); }
    public static void e(String tag, String format, Object... args) { write(LEVEL_ERROR, tag, format(format, args)); }
    public static void f(String tag, String format, Object... args) { write(LEVEL_FATAL, tag, format(format, args)); }

    /** Logs at ERROR level the formatted message followed by tr's stack trace. */
    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String msg = format(format, args);
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)) {
            if (tr != null) tr.printStackTrace(pw);
        }
        write(LEVEL_ERROR, tag, (msg.isEmpty() ? "" : msg + "  ") + sw.toString().replaceAll("\\s+$", ""));
    }

    // Formats only when there are arguments, so a plain message may hold '%'.
    private static String format(String format, Object... args) {
        if (format == null) return "";
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    private static void write(int level, String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) imp.log(level, tag, msg == null ? "" : msg);
    }
}
