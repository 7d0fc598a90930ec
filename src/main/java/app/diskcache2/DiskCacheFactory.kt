/*
 * Builds a CacheConfig, with memory deciding whether a memory store is made, then applies
 * construct so callers may adjust its fields before it is returned.
 */
package app.diskcache2

import java.io.IOException

object DiskCacheFactory {

    @Throws(IOException::class)
    fun <T> createCache(
            dir: String,
            name: String,
            convertible: Converter<T>,
            size: Long,
            memory: Boolean,
            construct: CacheConfig<T>.() -> Unit = {}): CacheConfig<T> {

        val cacheConfig = CacheConfig(
                dir, name, convertible, size, memory)

        return cacheConfig.apply(construct)
    }

}
