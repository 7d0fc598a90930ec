/*
 * Declares Converter over T as an interface with no members.
 */
package app.diskcache2

interface Converter<T>
