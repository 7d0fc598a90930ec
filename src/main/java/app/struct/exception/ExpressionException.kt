package app.struct.exception

/**
 * Thrown when a struct count expression cannot be read or does not fit the elements.
 */
class ExpressionException(message: String) : RuntimeException(message)
