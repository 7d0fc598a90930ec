package app.diskcache

import java.io.File

/**
 * Store of ByteArray values built from a g.q.a.a instance; use Factory.create to open one under a
 * directory.
 */
class DiskCache(cache: g.q.a.a) : Store<ByteArray> {

    init {
        // reads the shared instance; the value is not kept
        j.c.k.a.a
    }

    companion object Factory {
        fun create(cacheDir: String, uniqueName: String, maxSize: Long): DiskCache {
            // The cache lives in cacheDir joined with uniqueName; both 1 arguments and maxSize are
            // passed through unchanged.
            val cache = g.q.a.a.p(File(cacheDir).resolve(uniqueName), 1, 1, maxSize)
            return DiskCache(
                cache
            )
        }
    }
}
