/* Stand-in for libmarsxlog.so, Tencent Mars xlog's native library. The Java stand-in
 * (stubs/java/com/tencent/mars/xlog) does the logging itself and declares no native methods, so
 * this only has to load. Built by the pom into target/native. */
int marsxlog_stub_loaded(void) { return 1; }
