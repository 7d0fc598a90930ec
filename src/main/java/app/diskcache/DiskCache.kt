package app.diskcache

import com.jakewharton.disklrucache.DiskLruCache
import java.io.File

/**
 * Store of ByteArray values built from a DiskLruCache instance; use Factory.create to open one under a
 * directory.
 */
class DiskCache(cache: DiskLruCache) : Store<ByteArray> {

    companion object Factory {
        fun create(cacheDir: String, uniqueName: String, maxSize: Long): DiskCache {
            // The cache lives in cacheDir joined with uniqueName; both 1 arguments and maxSize are
            // passed through unchanged.
            val cache = DiskLruCache.open(File(cacheDir).resolve(uniqueName), 1, 1, maxSize)
            return DiskCache(
                cache
            )
        }
    }
}
