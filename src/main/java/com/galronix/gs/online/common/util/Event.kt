/*
 * Defines the common event type; key defaults to empty, so only events that override it can be
 * singled out by key.
 */
package com.galronix.gs.online.common.util

/**
 * What EventBus carries: every event class implements it.
 */
interface Event {
    /** The key a keyed event is told apart by (the drone manager filters on it); a plain event has none. */
    val key: String get() = ""

    companion object {
        /** A drone's 4G module has registered with the network. */
        const val KEY_MUC4G_REGISTERED = "muc4g_registered"
    }
}
