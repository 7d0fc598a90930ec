/*
 * Declares the one call through which request headers are supplied, as a map from header name to
 * an optional value.
 */
package app.net.api

/**
 * Supplies the headers that AuthInterceptor puts on every request. It is asked again for each
 * request, so a changed value (a new token after login) takes effect on the next call; a null
 * value means the header is left out.
 */
interface HeaderSource<T> {
    fun getHeaders(): Map<String, T?>
}
