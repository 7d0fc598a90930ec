/* Stand-in for libc++_shared.so, the NDK's shared C++ runtime that XlogManager loads before
 * libmarsxlog. Nothing calls into it; it only has to load. Built by the pom into target/native. */
int cxx_shared_stub_loaded(void) { return 1; }
