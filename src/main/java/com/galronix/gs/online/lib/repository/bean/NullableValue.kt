/*
 * Wraps a value that may be null in a holder that is never null.
 */
package com.galronix.gs.online.lib.repository.bean

class NullableValue<out T> (val value: T?)
