/*
 * Memberless marker interface that DiskCache and LruCache implement for their value types.
 */
package app.diskcache

interface Store<T> {

}
