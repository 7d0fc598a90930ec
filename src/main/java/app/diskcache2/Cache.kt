/*
 * Declares Cache as a Converter of T that adds no members.
 */
package app.diskcache2

interface Cache<T>: Converter<T>
