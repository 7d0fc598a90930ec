/*
 * Holds one cache's converter and stores; by default the memory store is an LRU store only when
 * flag is true, and the disk store comes from cacheDir, name and size.
 */
package app.diskcache2

class CacheConfig<T>(
        cacheDir: String,
        name: String = "FUSE_DEFAULT",
        val convertible: Converter<T>,
        size: Long = (1024 * 1024) * 20,
        flag: Boolean = true,
        var memoryStorage: app.diskcache.Store<Any>? = if (flag) {
            createMemoryStorage()
        } else {
            null
        },
        var diskCache: app.diskcache.Store<ByteArray> = createDiskStorage(cacheDir, name, size)) {

    init {
        // Pass-through value mapper, created but never used
        val passThrough = { _: String, value: Any -> value }
    }

}
