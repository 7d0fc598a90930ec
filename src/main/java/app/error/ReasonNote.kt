/*
 * Wraps one reason string, exposed read-only as the property reson.
 */
package app.error

class ReasonNote(val reson: String)
