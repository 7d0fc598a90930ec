/*
 * Turns a CacheConfig into a Cache by handing it to CacheImpl.
 */
package app.diskcache2

fun <T> CacheConfig<T>.build(): Cache<T> = CacheImpl(this)
