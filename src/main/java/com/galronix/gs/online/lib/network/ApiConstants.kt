/*
 * Supplies the network error layer a context: the application context if present, else the one
 * passed in.
 */
package com.galronix.gs.online.lib.network

import android.content.Context
import app.net.api.ApiErrors

object ApiConstants {
    /** Gives the network layer the context its error messages are read from. */
    fun init(context: Context) {
        ApiErrors.setContext(context.applicationContext ?: context)
    }
}
