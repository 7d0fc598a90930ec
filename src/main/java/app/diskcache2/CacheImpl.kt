/*
 * Implements Cache by reading the config's converter, optional memory store and disk store into
 * private fields at construction.
 */
package app.diskcache2

import app.diskcache.Store

class CacheImpl<T>(val config: CacheConfig<T>): Cache<T>, Converter<T> {

    private val converter = config.convertible

    private val objectStorage: Store<Any>? = config.memoryStorage

    private val bytesStorage: Store<ByteArray> = config.diskCache
}
