/*
 * Carries one immutable reason string in reson, the same shape as ReasonNote.
 */
package app.error

class ReasonText(val reson: String)
