/*
 * Creates the disk store through DiskCache.create, declared to throw IOException, and a memory
 * LruCache sized 128 by default.
 */
package app.diskcache2

import app.diskcache.DiskCache
import app.diskcache.LruCache
import java.io.IOException

@Throws(IOException::class)
fun createDiskStorage(cacheDir: String, name: String, size: Long): app.diskcache.Store<ByteArray> = DiskCache.create(
            cacheDir,
            name,
            size)

fun createMemoryStorage(size: Int = 128): app.diskcache.Store<Any> = LruCache(size)
