/*
 * Declares a Converter for ByteArray with no members of its own.
 */
package app.diskcache2

class BytesConverter : Converter<ByteArray>
